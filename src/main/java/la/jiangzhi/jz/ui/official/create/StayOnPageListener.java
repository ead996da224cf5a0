package la.jiangzhi.jz.ui.official.create;

import android.content.DialogInterface;

class StayOnPageListener implements DialogInterface.OnClickListener {
    final ApplyNewTopicActivity activity;

    StayOnPageListener(ApplyNewTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
