/*
 * Plain holder for the parent question; parentId is the id loaded when the question head is
 * tapped.
 */
package la.jiangzhi.jz.ui.feed.rich;

/**
 * The question an answer belongs to, shown above the answer.
 */
class QuestionDetail {
    boolean enterFromQuestion;
    int parentId;
    String questionText;
}
