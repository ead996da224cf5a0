/*
 * Holds the comments of one feed. A new comment is added at the end and the rows are redrawn at
 * once. Row actions go to the listener set on it.
 */
package la.jiangzhi.jz.ui.comment;

import android.content.Context;

import la.jiangzhi.jz.data.entity.CommentEntity;

/**
 * The comments of one feed in display order, drawn with the feed detail comment rows.
 */
public class CommentList extends CommentFeedDetailAdapter {

    public CommentList(Context context) {
        super(context);
    }

    /**
     * Appends one comment at the end.
     */
    public void addItem(CommentEntity comment) {
        // items is the list inherited from CommentFeedDetailAdapter. Notifying right after the add
        // shows the new row without a separate refresh.
        items.add(comment);
        notifyDataSetChanged();
    }

    public void setActionListener(CommentActionListener listener) {
        setListener(listener);
    }
}
