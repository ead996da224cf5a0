/*
 * Full-screen comment editor for one feed. onCreate takes the feed from saved state or the data
 * center, restores the feed's draft and sends guests to login. Sending checks the network and the
 * trimmed text, disables the send button and issues an add-comment command.
 * CommentInputAddCallback then posts SEND_SUCCESS or SEND_FAILED to this activity's handler. On
 * success the new comment is put first in the feed's cached comments, the count goes up by one and
 * the activity finishes with RESULT_OK. The back key, a tap on the root layout and a shrinking
 * root layout all save the text as a draft before closing.
 */
package la.jiangzhi.jz.ui.comment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Selection;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import la.jiangzhi.jz.App;
import la.jiangzhi.jz.DefaultAppInterface;
import la.jiangzhi.jz.R;
import account.AccountManager;
import account.CommandService;
import la.jiangzhi.jz.data.DbTasks;
import la.jiangzhi.jz.data.entity.CommentEntity;
import la.jiangzhi.jz.data.entity.FeedEntity;
import la.jiangzhi.jz.util.NetworkUtils;
import la.jiangzhi.jz.net.Command;
import la.jiangzhi.jz.net.model.CommentInfo;
import la.jiangzhi.jz.protocol.comment.AddCommentRequest;
import la.jiangzhi.jz.ui.BaseActivity;
import la.jiangzhi.jz.ui.utils.LoginNavigator;
import la.jiangzhi.jz.ui.widget.ResizeRelativeLayout;

public class CommentInputActivity extends BaseActivity implements View.OnClickListener {

    private EditText inputEditText;
    private View sendButton;
    private ResizeRelativeLayout rootLayout;

    /**
     * The feed being commented on. It is set in onCreate and stored under "key_data" so that it
     * survives recreation.
     */
    private FeedEntity feed;

    private void sendComment(Context content) {
        // With no network, a toast is shown and nothing is sent.
        if (!NetworkUtils.isNetworkAvailable(content)) {
            getToastTip().showToast(R.string.network_invalid);
        } else {
            String comment = inputEditText.getText() != null ? inputEditText.getText().toString() : null;
            if (comment != null) {
                comment = comment.trim();
            }
            if (comment.equals("")) {
                getToastTip().showToast(R.string.comment_empty_tip);
            } else {
                // Stays disabled until a result message arrives; both result branches in
                // onHandleMessage enable it again.
                sendButton.setEnabled(false);
                AddCommentRequest request = new AddCommentRequest();
                // The feed id is narrowed to int to fit the request field.
                request.feedId = (int) feed.getId();
                request.content = comment;
                CommandService commandService = (CommandService) ((DefaultAppInterface) App.getApp().getAppInterface())
                        .getComponent("cmd");
                // The callback holds the handler only weakly, so results that arrive after the
                // activity is gone produce no message.
                commandService.sendCmdSecure(Command.CMD_ADD_COMMENT, request, true, false, new CommentInputAddCallback(getHandler()));
            }
        }
    }

    private void showKeyboard(View view) {
        InputMethodManager input = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Both keyboard helpers do nothing while the input method manager reports that it is not
        // active.
        if (input.isActive()) {
            input.showSoftInputFromInputMethod(view.getApplicationWindowToken(), 0);
        }
    }

    private void hideKeyboard(View view) {
        InputMethodManager input = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (input.isActive()) {
            input.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
        }
    }

    @Override
    protected void onHandleMessage(Message msg) {
        switch (msg.what) {
            case CommentInputAddCallback.SEND_SUCCESS: {
                sendButton.setEnabled(true);
                CommentInfo comment = (CommentInfo) msg.obj;
                // The new comment goes to the front of the feed's cached list, or into a fresh
                // one-item list when the feed had none; for example, cached [a, b] becomes [new,
                // a, b].
                List<CommentEntity> cachedComment = feed.getComments();
                if (cachedComment == null) {
                    cachedComment = new ArrayList<>();
                    cachedComment.add(CommentEntity.fromRemote(comment));
                } else {
                    cachedComment.add(0, CommentEntity.fromRemote(comment));
                }
                //更新数据中心的Feed数据
                feed.setComments(cachedComment);
                // The count is raised locally by one. Then the feed id and the new count are
                // passed to DbTasks, and event 8 is broadcast through the event notify center.
                feed.setCommentCount(feed.getCommentCount() + 1);
                DbTasks.queryFeedsByTypeAndTopic(feed.getId(), feed.getCommentCount(), null);
                App.getApp().getEventNotifyCenter().notifyEvent(8);
                getToastTip().showToast(R.string.add_comment_succ);
                hideKeyboard(inputEditText);
                // RESULT_OK tells the launching screen that a comment was added before this
                // activity closes.
                setResult(RESULT_OK);
                finish();
                break;
            }
            case CommentInputAddCallback.SEND_FAILED: {
                sendButton.setEnabled(true);
                getToastTip().showToast(R.string.add_comment_fail);
                break;
            }

        }
    }

    @Override
    public void finish() {
        super.finish();
        // Passing zero for both animations closes the screen with no transition.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request code 11111 reopens the keyboard; any other result closes
        // the editor.
        if (requestCode == 11111 && resultCode == RESULT_OK) {
            showKeyboard(inputEditText);
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // The draft is saved before the default back handling finishes the activity.
        relayoutTitleBar();
        super.onBackPressed();
    }

    // Saves the current input as a draft for this feed.
    final void relayoutTitleBar() {
        String content = inputEditText.getText() != null ? inputEditText.getText().toString() : "";
        if (content != null) {
            // The draft key is "comment" plus the feed id, the same key that onCreate loads and
            // CommentInputAddCallback removes after a successful send.
            App.getApp().getDraftManager().saveDraft("comment" + feed.getId(), content);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_commit:
                sendComment(v.getContext());
                break;
            // A tap outside the input saves the draft, hides the keyboard and closes the editor.
            case R.id.container_root:
                relayoutTitleBar();
                hideKeyboard(v);
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_comment_input, null);
        setContentView(view, false);
        inputEditText = (EditText) findViewById(R.id.input_comment);
        sendButton = findViewById(R.id.btn_commit);
        sendButton.setOnClickListener(this);
        rootLayout = (ResizeRelativeLayout) findViewById(R.id.container_root);
        rootLayout.setOnClickListener(this);
        // The resize listener and the key listener both call back into this activity to save the
        // draft and finish.
        rootLayout.setSizeChangedListener(new CommentInputResizeListener(CommentInputActivity.this));
        inputEditText.setOnKeyListener(new CommentInputBackKeyListener(CommentInputActivity.this));
        if (savedInstanceState != null) {
            feed = savedInstanceState.getParcelable("key_data");
        } else {
            // Without saved state, the feed comes from the data center; a null feed ends the
            // activity before the draft lookup, which needs the feed id.
            feed = (FeedEntity) App.getApp().getDataCenter().getFeed(1);
        }
        if (feed == null) {
            finish();
            return;
        }
        String draft = App.getApp().getDraftManager().loadDraft("comment" + feed.getId());
        if (draft != null) {
            inputEditText.setText(draft);
            Spannable contentEditable = inputEditText.getText();
            // The cursor moves to the end of the restored draft so that typing continues after it.
            if (contentEditable instanceof Spannable) {
                Selection.setSelection(contentEditable, contentEditable.length());
            }
        } else {
            inputEditText.setText("");
        }
        AccountManager accountManager = (AccountManager) App.getApp().getAppInterface().getComponent("account");
        // Guests are sent to login as soon as the editor opens.
        if (accountManager.isGuest()) {
            LoginNavigator.startLogin(CommentInputActivity.this);
            //通知登陆对话框
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The feed is stored so that onCreate can restore it from the bundle.
        outState.putParcelable("key_data", feed);
        super.onSaveInstanceState(outState);
    }
}
