/*
 * Callback for the three "more" actions: users, questions and topics.
 */
package la.jiangzhi.jz.ui.official.search;

public interface MoreActionListener {
    public void onMoreUser();
    public void onMoreQuestion();
    public void onMoreTopic();
}
