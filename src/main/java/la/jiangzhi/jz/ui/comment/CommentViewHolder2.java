/*
 * Caches a comment row's avatar, user-name and comment-text views so a list can refill a recycled
 * row without repeated lookups. from() builds the holder and stores it as the view's tag.
 */
package la.jiangzhi.jz.ui.comment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import la.jiangzhi.jz.R;

class CommentViewHolder2 {

    ImageView avatar;
    TextView userName;
    TextView content;

    public static CommentViewHolder2 from(View view) {
        CommentViewHolder2 holder = new CommentViewHolder2();
        holder.avatar = (ImageView) view.findViewById(R.id.img_user);
        holder.userName = (TextView) view.findViewById(R.id.tv_user);
        holder.content = (TextView) view.findViewById(R.id.tv_comment);
        view.setTag(holder);
        return holder;
    }
}
