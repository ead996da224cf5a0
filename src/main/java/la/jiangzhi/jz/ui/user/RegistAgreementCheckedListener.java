/*
 * Opens the registration agreement in RegistActivity whenever the agreement box becomes unchecked.
 */
package la.jiangzhi.jz.ui.user;

import android.widget.CompoundButton;

class RegistAgreementCheckedListener implements CompoundButton.OnCheckedChangeListener
{

    final RegistActivity activity;
    
    RegistAgreementCheckedListener(RegistActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        // The state is read from activity.treatyCheckBox instead of the isChecked argument.
        // Checking the box does nothing, and unchecking it opens the agreement.
        if (activity.treatyCheckBox.isChecked() == false)
        {
            activity.openAgreement();
        }
    }
}
