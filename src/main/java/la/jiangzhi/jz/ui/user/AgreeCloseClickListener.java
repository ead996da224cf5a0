/*
 * Closes the agreement screen without setting a result, so the caller gets the default
 * RESULT_CANCELED unless a result was set earlier.
 */
package la.jiangzhi.jz.ui.user;

import android.view.View;

class AgreeCloseClickListener implements View.OnClickListener
{
    final SettingsAgreeActivity activity;
    
    AgreeCloseClickListener(SettingsAgreeActivity activity)
    {
        super();
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
