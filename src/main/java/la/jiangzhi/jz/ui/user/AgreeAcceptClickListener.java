/*
 * Closes the agreement screen with RESULT_OK, so the activity that launched it gets an accepted
 * result.
 */
package la.jiangzhi.jz.ui.user;

import android.app.Activity;
import android.view.View;

class AgreeAcceptClickListener implements View.OnClickListener
{
    final SettingsAgreeActivity activity;
    
    AgreeAcceptClickListener(SettingsAgreeActivity activity)
    {
        super();
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        // The result is set first because finish hands back whatever result is set at that moment.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
