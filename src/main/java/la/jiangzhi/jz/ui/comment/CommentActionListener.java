package la.jiangzhi.jz.ui.comment;

/**
 * Receives the actions taken on the rows of a CommentList.
 */
public interface CommentActionListener extends OnUserClickListener {
}
