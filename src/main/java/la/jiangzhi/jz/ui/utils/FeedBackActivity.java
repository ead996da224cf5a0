/*
 * Collects feedback text and optional contact details, then sends them as a feedback command.
 * onCreate wires up the two inputs and a title-bar submit button. That button's
 * SubmitClickListener calls relayoutTitleBar, which validates the input, sends it and closes the
 * screen.
 */
package la.jiangzhi.jz.ui.utils;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import la.jiangzhi.jz.App;
import la.jiangzhi.jz.DefaultAppInterface;
import la.jiangzhi.jz.R;
import account.CommandService;
import la.jiangzhi.jz.net.Command;
import la.jiangzhi.jz.f.a.account.FeedbackRequest;
import la.jiangzhi.jz.util.NetworkUtils;

public class FeedBackActivity extends la.jiangzhi.jz.ui.BaseActivity {

    private EditText cnt;
    private android.widget.EditText ed;

    /**
     * Submits the feedback. It stops with a toast when offline or when the feedback text is empty.
     * Otherwise it sends the content and contact through the "cmd" component, then closes and
     * shows success at once, without waiting for FeedbackCallback.
     */
    final void relayoutTitleBar() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            getToastTip().showTip(R.string.network_invalid);
            return;
        }
        FeedbackRequest req = new FeedbackRequest();
        String content = cnt.getText().toString();
        if (content == null || content.length() == 0) {
            getToastTip().showTip(R.string.error_feedback_empty);
            return;
        }
        String contact = ed.getText().toString();
        req.feedback = content;
        // The contact is sent as typed, even when empty; only the feedback text is required.
        req.contact = contact;
        ((CommandService) ((DefaultAppInterface) App.getApp().getAppInterface()).getComponent("cmd"))
                .sendCmdSecure(Command.CMD_FEEDBACK, req, true, false, new FeedbackCallback(this));
        finish();
        getToastTip().showTip(R.string.suc_feedback);
    }

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.activity_feedback);
        setTitleText(getString(R.string.feed_back));
        cnt = (EditText) findViewById(R.id.report_input_view);
        ed = (android.widget.EditText) findViewById(R.id.report_input_contact_info);
        cnt.setHint(R.string.report_feedback_txt);
        ed.setVisibility(View.VISIBLE);
        setRightTextBtn(R.string.submit, new SubmitClickListener(this));
    }
}
