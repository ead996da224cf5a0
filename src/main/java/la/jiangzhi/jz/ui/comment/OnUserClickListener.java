/*
 * Callback that receives the comment whose user was clicked.
 */
package la.jiangzhi.jz.ui.comment;

import la.jiangzhi.jz.data.entity.CommentEntity;

public interface OnUserClickListener {

    void onUserClick(CommentEntity comment);
}
