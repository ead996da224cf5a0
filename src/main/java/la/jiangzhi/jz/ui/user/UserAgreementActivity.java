/*
 * Shows the user agreement in the inherited web view and keeps the user from leaving without an
 * answer. Back presses and the base close action open an agree/refuse dialog instead of closing,
 * and a right-hand button offers agreement directly.
 */
package la.jiangzhi.jz.ui.user;

import android.os.Bundle;
import android.os.Message;

import la.jiangzhi.jz.R;
import la.jiangzhi.jz.data.AssetTexts;
import la.jiangzhi.jz.ui.common.AlertDialogBuilder;
import la.jiangzhi.jz.ui.web.TBSWebActivity;

public class UserAgreementActivity extends TBSWebActivity
{
    
    private void showAgreementDialog()
    {
        new AlertDialogBuilder(UserAgreementActivity.this)
                .setTitle(R.string.regist_agreement_alert_title)
                .setNegativeButton(R.string.refuse, new RefuseDialogListener(UserAgreementActivity.this))
                .setPositiveButton(R.string.agree, new AgreeDialogListener(UserAgreementActivity.this))
                .show();
    }
    
    private void loadAgreement()
    {
        // The HTML text from AssetTexts is loaded as a data string, not as a URL.
        webView.loadData(AssetTexts.readAgreementHtml(), "text/html", "UTF-8");
    }

    @Override
    protected void closeActivity() {
        showAgreementDialog();
    }

    @Override
    protected void onHandleMessage(Message msg)
    {
        super.onHandleMessage(msg);
        // After the base class handles the message, codes 1 and 3 both load the agreement text.
        switch (msg.what) {
        case 1:
        case 3:
            loadAgreement();
            break;

        default:
            break;
        }
    }

    @Override
    public void onBackPressed() {
        showAgreementDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRightTextBtn(R.string.agree, new AgreeButtonListener(UserAgreementActivity.this));
    }
}
