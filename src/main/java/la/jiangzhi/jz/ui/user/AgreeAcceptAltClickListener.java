/*
 * Closes the agreement screen with RESULT_OK, so the activity that launched it gets an accepted
 * result.
 */
package la.jiangzhi.jz.ui.user;

import android.app.Activity;
import android.view.View;

class AgreeAcceptAltClickListener implements View.OnClickListener
{
    final SettingsAgreeActivity activity;
    
    AgreeAcceptAltClickListener(SettingsAgreeActivity activity)
    {
        super();
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        // setResult has to come before finish, because a result set after finish is not delivered.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
