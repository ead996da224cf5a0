/*
 * Enables the save button of SettingsUserInputActivity whenever the area input changes focus.
 */
package la.jiangzhi.jz.ui.user;

import android.view.View;

class LocationFocusListener implements View.OnFocusChangeListener
{
    final SettingsUserInputActivity activity;

    LocationFocusListener(SettingsUserInputActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFoucus)
    {
        // hasFoucus is ignored, so leaving the field enables the button just as entering it does.
        activity.setRightTextBtnEnable(true);
    }

}
