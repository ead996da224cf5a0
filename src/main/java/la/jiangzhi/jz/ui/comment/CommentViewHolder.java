/*
 * Holds the avatar, name and comment views of one comment row so that an adapter can fill the row
 * without looking the views up again.
 */
package la.jiangzhi.jz.ui.comment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import la.jiangzhi.jz.R;

class CommentViewHolder {
    ImageView avatar;
    TextView nameView;
    TextView contentView;

    public static CommentViewHolder create(View v) {
        CommentViewHolder holder = new CommentViewHolder();
        holder.avatar = (ImageView) v.findViewById(R.id.img_user);
        holder.nameView = (TextView) v.findViewById(R.id.tv_user);
        holder.contentView = (TextView) v.findViewById(R.id.tv_comment);
        // Storing the holder as the row's tag is what lets CommentAdapter read it back from
        // recycled views.
        v.setTag(holder);
        return holder;
    }
}
