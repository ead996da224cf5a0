/*
 * Opens the agreement in RegistOthersActivity whenever its agreement box becomes unchecked.
 */
package la.jiangzhi.jz.ui.user;

import android.widget.CompoundButton;

class RegistOthersAgreementCheckedListener implements CompoundButton.OnCheckedChangeListener
{

    final RegistOthersActivity activity;
    
    RegistOthersAgreementCheckedListener(RegistOthersActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        // The check reads activity.treatyCheckBox rather than the isChecked argument, so only
        // unchecking the box opens the agreement.
        if (activity.treatyCheckBox.isChecked() == false)
        {
            activity.openAgreement();
        }
    }
}
