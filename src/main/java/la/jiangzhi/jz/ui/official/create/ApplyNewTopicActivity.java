/*
 * First step of applying for a new topic: the user enters a topic name and an interpretation.
 * isInputValid decides whether both are non-blank, and it also caches both texts into the fields
 * that submitTopic sends. Submitting also needs an interpretation of at least 30 characters, and
 * it sends CMD_APPLY_NEW_TOPIC. In onHandleMessage, what 1 forwards the JSON response to
 * AddInfoForApplyTopicActivity and closes this screen, and what 2 shows an error chosen by its
 * code. Back and closeActivity offer a discard dialog only when both fields are filled.
 */
package la.jiangzhi.jz.ui.official.create;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.widget.EditText;
import android.widget.TextView;

import la.jiangzhi.jz.App;
import la.jiangzhi.jz.AppInterface;
import la.jiangzhi.jz.R;
import la.jiangzhi.jz.net.Command;
import la.jiangzhi.jz.model.protocol.apply.ApplyTopicRequest;
import account.CommandService;
import la.jiangzhi.jz.ui.BaseActivity;
import la.jiangzhi.jz.ui.common.AlertDialogBuilder;
import la.jiangzhi.jz.ui.utils.ClickTracker;

public class ApplyNewTopicActivity extends BaseActivity {

    // data
    private CommandService commandSender;
    private String topicText;
    private String interpretText;

    // views
    EditText topicInput;
    EditText interpretInput;
    TextView interpretCountText;
    TextView submitButton;
    private TextView rulesLink;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_new_topic);
        setTitleText(R.string.apply_create_new_topic);
        hideRightBtn();
        showLeftBtn();
        initViews();
        commandSender = (CommandService) ((AppInterface) App.getApp()
                .getAppInterface()).getComponent("cmd");
    }

    private void initViews() {
        topicInput = (EditText) findViewById(R.id.apply_input_topic);
        topicInput.clearFocus();
        topicInput
                .setOnFocusChangeListener(new TopicFocusListener(this));
        interpretInput = (EditText) findViewById(R.id.apply_input_interpret);
        submitButton = (TextView) findViewById(R.id.apply_submit);
        // The button starts enabled only if both fields already hold non-blank text.
        submitButton.setEnabled(isInputValid());
        submitButton.setOnClickListener(new SubmitTopicClickListener(this));
        topicInput.addTextChangedListener(new TopicTextWatcher(this));
        interpretInput.addTextChangedListener(new InterpretTextWatcher(this));
        interpretCountText = (TextView) findViewById(R.id.apply_interpret_count);
        // The counter starts from the interpretation's current length.
        interpretCountText.setText(String.format(
                getString(R.string.apply_interpret_count),
                interpretInput.getText().length()));

        rulesLink = (TextView) findViewById(R.id.apply_topic_rules);
        rulesLink.setOnClickListener(new RulesClickListener(this));

    }

    /**
     * Besides returning the result, this call overwrites topicText and interpretText, so
     * submitTopic must call it before reading those fields.
     */
    final boolean isInputValid() {
        topicText = topicInput.getText().toString();
        // A value made only of spaces counts as empty. For example, a topic of "  " returns false
        // before the interpretation is read.
        if (topicText != null && !topicText.trim().isEmpty()) {
            interpretText = interpretInput.getText().toString();
            if (interpretText != null && !interpretText.trim().isEmpty()) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }

    }

    final void submitTopic() {
        if (isInputValid()) {
            // The length counts the untrimmed text, so 25 letters followed by 5 spaces still
            // reaches 30. The check runs only after both fields have passed validation.
            if (interpretText.length() < 30) {
                getToastTip().show(R.string.apply_input_min_length);
            } else {
                getProgressTip().show(getString(R.string.apply_send_progress));
                ClickTracker.track(this, 1);
                ApplyTopicRequest r = new ApplyTopicRequest();
                r.topicName = topicText;
                r.interpret = interpretText;
                // The topic name and interpretation are sent exactly as typed, without trimming.
                commandSender.sendCmdSecure(Command.CMD_APPLY_NEW_TOPIC, r, true,
                        false, new ApplyTopicCallback(this));
            }
        }
    }

    private void onBackRequested() {
        // If only one field is filled, the screen closes without a dialog.
        if (isInputValid()) {
            showDiscardDialog();
        } else {
            finish();
        }
    }

    private void showDiscardDialog() {
        AlertDialogBuilder adb = new AlertDialogBuilder(this);
        adb.setMessage(R.string.apply_close_has_topic);
        adb.setPositiveButton(R.string.exit,
                new ConfirmDiscardListener(this));
        adb.setNegativeButton(R.string.cancel,
                new StayOnPageListener(this));
        adb.show();
    }

    // back
    @Override
    protected void closeActivity() {
        onBackRequested();
    }

    @Override
    public void onBackPressed() {
        if (isInputValid()) {
            showDiscardDialog();
        } else {
            super.onBackPressed();
        }
    }

    // handle
    @Override
    protected void onHandleMessage(Message msg) {
        switch (msg.what) {
        case 1: {
            getProgressTip().dismiss();
            String responseJson = (String) msg.obj;
            openAddInfoActivity(responseJson);
            // This screen finishes right after starting the next one, so going back from that
            // screen does not return here.
            finish();
        }
            break;
        case 2: {
            getProgressTip().dismiss();
            int errorCode = msg.arg1;
            showSubmitError(errorCode);
        }
            break;
        }
    }


    private void showSubmitError(int errorCode) {
        switch (errorCode) {
        // Error code 10013 has its own message, and every other code falls back to the generic
        // apply error.
        case 10013: {
            getToastTip().show(R.string.error_user_cooped);
        }
            break;
        default: {
            getToastTip().show(R.string.apply_error_repeate);
        }
            break;
        }
    }

    private void openAddInfoActivity(String responseJson) {
        Intent intent = new Intent();
        // The raw JSON is passed on, and AddInfoForApplyTopicActivity parses it into an
        // ApplyResponse.
        intent.putExtra("apply_response", responseJson);
        intent.setClass(this, AddInfoForApplyTopicActivity.class);
        startActivity(intent);
    }

}
