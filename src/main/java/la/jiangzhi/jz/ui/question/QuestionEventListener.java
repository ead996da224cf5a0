/*
 * QuestionAdapter calls onQuestionAdded right after it inserts a question.
 */
package la.jiangzhi.jz.ui.question;

/**
 * Told about changes to the question list of a topic application.
 */
public interface QuestionEventListener {
    void onQuestionAdded();

    void onQuestionDeleted(boolean hasNewQuestion);

    void onSubmitQuestion();
}
