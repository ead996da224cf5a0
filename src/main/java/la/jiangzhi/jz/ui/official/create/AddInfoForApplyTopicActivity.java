/*
 * Second step of applying for a new topic. It parses the server's ApplyResponse from the JSON
 * extra "apply_response" and, on the first resume, shows either the question-adding form (states 1
 * and 2) or a created-topic notice (state 3). A typed question gets a question mark when it has
 * none, is checked against the adapter for duplicates, and is sent with CMD_ADD_INFO_FOR_APPLY.
 * onHandleMessage treats what 1 as success and appends the question to the list. The questionText
 * field is shared between sending and that success step, so the text added is the last one sent.
 * Leaving through handleApplyState or back first asks getApplyState whether anything would be
 * lost.
 */
package la.jiangzhi.jz.ui.official.create;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.GsonBuilder;

import la.jiangzhi.jz.App;
import la.jiangzhi.jz.AppInterface;
import la.jiangzhi.jz.R;
import la.jiangzhi.jz.net.Command;
import la.jiangzhi.jz.model.protocol.apply.ApplyQuestionRequest;
import la.jiangzhi.jz.model.protocol.apply.ApplyResponse;
import account.CommandService;
import la.jiangzhi.jz.log.Log;
import la.jiangzhi.jz.ui.BaseActivity;
import la.jiangzhi.jz.ui.question.QuestionAdapter;
import la.jiangzhi.jz.ui.question.QuestionEventListener;
import la.jiangzhi.jz.ui.common.AlertDialogBuilder;
import la.jiangzhi.jz.ui.utils.ClickTracker;

public class AddInfoForApplyTopicActivity extends BaseActivity implements
        QuestionEventListener {

    // data
    ApplyResponse applyResponse;
    private CommandService commandSender;
    private String questionText;
    private QuestionAdapter questionAdapter;

    // views
    private TextView resultText;
    private TextView createdTopicText;
    private TextView addQuestionTitle;
    TextView addQuestionButton;
    private EditText questionInput;
    private View addQuestionContainer;
    private View divider;
    private RecyclerView questionList;
    private boolean responseShown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_info_for_apply_topic);
        setTitleText(R.string.apply_create_new_topic);
        hideLeftBtn();
        setRightTextBtn(R.string.finish, new SubmitApplyClickListener(this));
        commandSender = (CommandService) ((AppInterface) App.getApp()
                .getAppInterface()).getComponent("cmd");
        String responseJson = getIntent().getStringExtra(
                "apply_response");
        // Gson returns null for a missing extra, and onResume then shows neither layout.
        applyResponse = new GsonBuilder().serializeNulls().create()
                .fromJson(responseJson, ApplyResponse.class);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on the first resume only and loads the question list from the stored response.
        if (applyResponse != null && !responseShown) {
            // The flag is set before the switch so a later resume neither reloads the list nor
            // attaches a second text watcher in showApplySuccess. A state other than 1, 2 or 3
            // shows nothing.
            responseShown = true;
            switch (applyResponse.state) {
            case 1: {
                showApplySuccess();
                questionAdapter.setQuestions(applyResponse.topic.questions);
            }
                break;
            case 2: {
                showApplySuccess();
                questionAdapter.setQuestions(applyResponse.topic.questions);
            }
                break;
            case 3: {
                showTopicCreated();
            }
                break;
            }
        }
    }

    private void initViews() {
        resultText = (TextView) findViewById(R.id.apply_result);
        createdTopicText = (TextView) findViewById(R.id.apply_created_topic);
        addQuestionTitle = (TextView) findViewById(R.id.apply_add_question_title);
        questionInput = (EditText) findViewById(R.id.apply_input_question);
        questionInput.clearFocus();
        addQuestionButton = (TextView) findViewById(R.id.apply_add_question);
        addQuestionContainer = findViewById(R.id.apply_add_question_out);
        divider = findViewById(R.id.apply_divider);
        questionList = (RecyclerView) findViewById(R.id.new_question_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        questionList.setLayoutManager(layoutManager);
        questionAdapter = new QuestionAdapter(this);
        questionAdapter.setListener(this);
        questionList.setAdapter(questionAdapter);

        addQuestionContainer.setOnClickListener(new AddQuestionClickListener(this));
    }

    private void showApplySuccess() {
        // The success text takes the topic's count and title from the response, in that order, as
        // format arguments.
        resultText.setText(String.format(getString(R.string.apply_result_suc),
                applyResponse.topic.count, applyResponse.topic.title));
        createdTopicText.setVisibility(View.GONE);
        addQuestionTitle.setVisibility(View.VISIBLE);
        questionInput.setVisibility(View.VISIBLE);
        questionInput.addTextChangedListener(new QuestionTextWatcher(this));
        addQuestionButton.setVisibility(View.VISIBLE);
        addQuestionContainer.setVisibility(View.VISIBLE);
        divider.setVisibility(View.VISIBLE);
        questionList.setVisibility(View.VISIBLE);
    }

    private void showTopicCreated() {
        resultText.setText(R.string.apply_result_created);
        createdTopicText.setVisibility(View.VISIBLE);
        createdTopicText.setText(applyResponse.createdTopic.name);
        createdTopicText.setOnClickListener(new CreatedTopicClickListener(this));
        addQuestionTitle.setVisibility(View.GONE);
        questionInput.setVisibility(View.GONE);
        addQuestionButton.setVisibility(View.GONE);
        addQuestionContainer.setVisibility(View.GONE);
        divider.setVisibility(View.GONE);
        questionList.setVisibility(View.GONE);
    }


    final void tryAddQuestion() {
        // The trim means whitespace-only input is treated as empty and nothing is sent.
        questionText = questionInput.getText().toString().trim();
        if (!questionText.isEmpty()) {
            // A question mark, ASCII or full-width, anywhere in the text counts as one. For
            // example, "Why is this" becomes "Why is this?", while "a?b" and "为什么？" stay as they
            // are.
            if (!questionText.endsWith("?") && !questionText.endsWith("？")
                    && !questionText.contains("?") && !questionText.contains("？")) {
                questionText += "?";
            }
            // The duplicate check runs after the mark is appended, so typing "foo" while "foo?" is
            // already in the list counts as a duplicate.
            int pos = questionAdapter.indexOfQuestion(questionText);
            if (pos >= 0) {
                getToastTip().show(R.string.apply_question_exist);
            } else {
                sendQuestion();
            }
        }
    }

    final void handleApplyState() {
        int state = getApplyState();
        switch (state) {
        case 1:
            // States 1 and 2 both ask for confirmation before leaving. State 3 has nothing to
            // lose, so it shows a toast and closes at once.
            showExitConfirmDialog(state);
            break;
        case 2:
            showExitConfirmDialog(state);
            break;
        case 3:
            getToastTip().show(R.string.apply_close_toast);
            finish();
            break;
        }
    }

    private void sendQuestion() {
        ClickTracker.track(this, 2);
        Log.v("AddInfoForApplyTopicActivity", "addInfoForApply: " + questionText);
        getProgressTip().show(getString(R.string.apply_send_question_progress));
        ApplyQuestionRequest request = new ApplyQuestionRequest();
        request.topicId = applyResponse.topic.id;
        // Each request carries exactly one question, for the topic id taken from the parsed
        // response.
        request.questions = new String[] { questionText };
        commandSender.sendCmdSecure(Command.CMD_ADD_INFO_FOR_APPLY, request, true,
                false, new ApplyResultCallback(this));
    }

    // callbacks
    @Override
    public void onQuestionAdded() {
        Log.v("AddInfoForApplyTopicActivity", "added a new question");
    }

    @Override
    public void onQuestionDeleted(boolean hasNewQuestion) {
        Log.v("AddInfoForApplyTopicActivity", "delete a question "
                + (hasNewQuestion ? "has" : "no") + " new question");
    }

    @Override
    public void onSubmitQuestion() {
        // Resends the current questionText, which is the value last set by tryAddQuestion.
        sendQuestion();
    }

    private void showExitConfirmDialog(int msgId) {
        AlertDialogBuilder adb = new AlertDialogBuilder(this);
        adb.setMessage(R.string.apply_close_has_question);
        adb.setPositiveButton(R.string.confirm,
                new ConfirmExitListener(this));
        adb.setNegativeButton(R.string.cancel, new CancelExitListener(this));
        adb.show();
    }

    // back
    @Override
    public void onBackPressed() {
        // Uses the same state rules as handleApplyState, except that state 3 takes the normal back
        // behaviour instead of showing a toast.
        int state = getApplyState();
        switch (state) {
        case 1:
            showExitConfirmDialog(state);
            break;
        case 2:
            showExitConfirmDialog(state);
            break;
        case 3:
            super.onBackPressed();
            break;
        }

    }

    // 1: unsent question typed, 2: questions already added, 3: nothing to lose
    private int getApplyState() {
        String txt = questionInput.getText().toString().trim();
        boolean hasQuestion = false, hasNewQuestion = false;
        if (!txt.isEmpty()) {
            hasNewQuestion = true;
        }
        hasQuestion = questionAdapter.hasQuestions();
        // Typed text takes priority over the list. For example, a list with questions plus unsent
        // text gives 1, and an empty input with a non-empty list gives 2.
        if (hasNewQuestion) {
            return 1;
        } else if (hasQuestion) {
            return 2;
        } else {
            return 3;
        }
    }

    // handle
    @Override
    protected void onHandleMessage(Message msg) {
        switch (msg.what) {
        case 1: {
            // The progress tip shown in sendQuestion is dismissed in both outcomes.
            getProgressTip().dismiss();
            getToastTip().show(R.string.apply_suc_add_question);
            questionAdapter.addQuestion(questionText);
            // After the question is added, the list scrolls to the top.
            questionList.scrollToPosition(0);
            // Clearing the input lets getApplyState drop from 1 to 2 once the question has been
            // saved.
            questionInput.setText("");
        }
            break;
        case 2: {
            getProgressTip().dismiss();
            getToastTip().show(R.string.apply_error_add_question);
        }
            break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.push_down_bottom);
    }
}
