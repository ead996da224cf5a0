/*
 * Binds a paged list of CommentEntity items to list rows that show an avatar, a display name and
 * the comment text, reusing row views through a CommentViewHolder kept in each row's tag. getView
 * fills a row, makes this adapter the avatar's click listener and stores the row's comment in the
 * avatar's tag. onClick reads that tag back and passes the comment to the OnUserClickListener
 * given through setListener, if one has been set.
 */
package la.jiangzhi.jz.ui.comment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import la.jiangzhi.jz.AppConfig;
import la.jiangzhi.jz.R;
import la.jiangzhi.jz.data.entity.CommentEntity;
import la.jiangzhi.jz.ui.utils.ImageOptions;
import la.jiangzhi.jz.ui.widget.paging.PagingListAdapter;

public class CommentAdapter extends PagingListAdapter<CommentEntity> implements View.OnClickListener {

    private OnUserClickListener listener;
    private DisplayImageOptions imageOptions = ImageOptions.avatarOptions();

    public CommentAdapter(Context context) {
        super(context);
    }

    /**
     * Reads straight from the inherited items list, so position must be within that list's bounds.
     */
    public CommentEntity getComment(int position) {
        return items.get(position);
    }

    public void setListener(OnUserClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Object getItem(int position) {
        return getComment(position);
    }

    @Override
    public long getItemId(int position) {
        // The comment's own id serves as the row id.
        return getComment(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A newly inflated row gets its holder created and attached as the view tag here; a
            // recycled row already carries one, and the next line reads it back.
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_item_comment, null);
            CommentViewHolder.create(convertView);
        }
        CommentViewHolder holder = (CommentViewHolder) convertView.getTag();
        CommentEntity comment = getComment(position);
        // A missing or empty avatar URL falls back to the bundled default head image; otherwise a
        // fixed suffix is added to the URL before the image loader fetches it.
        if (comment.getUser().getAvatarUrl() != null && comment.getUser().getAvatarUrl().length() > 0) {
            ImageLoader.getInstance().displayImage(comment.getUser().getAvatarUrl() + "?imageView2/1/w/60/h/60",
                    holder.avatar, imageOptions);
        } else {
            holder.avatar.setImageResource(R.drawable.ic_head);
        }
        holder.avatar.setOnClickListener(this);
        // The tag is set again on every bind, because a recycled row would otherwise still report
        // the comment it showed before.
        holder.avatar.setTag(comment);
        String name = comment.getUser().getNickname();
        // An empty nickname is shown as the user's uid in debug builds and as the unknown-user
        // string in all other builds.
        if (name == null || name.equals("")) {
            if (AppConfig.DEBUG) {
                name = String.valueOf(comment.getUser().getUid());
            } else {
                name = context.getString(R.string.user_unkown);
            }
        }
        holder.nameView.setText(name);
        holder.contentView.setText(comment.getContent());
        return convertView;
    }

    @Override
    public void onClick(View v) {
        CommentEntity user = ((CommentEntity) v.getTag());
        // Only the avatar's view id is handled, and a click is dropped when no listener has been
        // set.
        switch (v.getId()) {
            case R.id.img_user:
                if (listener != null) {
                    listener.onUserClick(user);
                }
                break;
        }
    }
}
