/*
 * Fills a paged message list and chooses each row's content by message type. getView reuses a
 * recycled row and its MessageViewHolder, and attaches a profile click handler to the name. It
 * then sends types 1, 5 and 6 to bindSystemMessage and types 2, 3 and 4 to bindCommentMessage. Any
 * other type leaves the holder's views as they were. A tap on the name builds a UserEntity from
 * the message and hands it to UserNavigator.
 */
package la.jiangzhi.jz.ui.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import la.jiangzhi.jz.R;
import la.jiangzhi.jz.data.entity.ArticleEntity;
import la.jiangzhi.jz.data.entity.UserEntity;
import la.jiangzhi.jz.ui.user.UserNavigator;
import la.jiangzhi.jz.ui.utils.ImageOptions;
import la.jiangzhi.jz.ui.widget.CenteredImageSpan;
import la.jiangzhi.jz.ui.widget.paging.PagingListAdapter;

public class MessageListAdapter extends PagingListAdapter<ArticleEntity> {
    private Activity activity;
    private DisplayImageOptions imageOptions;

    public MessageListAdapter(Activity con) {
        super(con);
        activity = con;
        imageOptions = ImageOptions.thumbnailOptions();
    }

    /**
     * Fills only the fields the user adapters read. setCity gets the extra value, which those
     * adapters load as the image URL. setAvatar gets the author, which they show as the name. The
     * creation time becomes the id.
     */
    void openUserProfile(ArticleEntity msg) {

        UserEntity user = new UserEntity();
        user.setCity(msg.getExtra());
        user.setId(msg.getCreateTime());
        user.setAvatar(msg.getAuthor());

        UserNavigator.openUserInfo(activity, user);
    }

    /**
     * Hides both picture views. Type 5 shows the author with a fixed caption; any other type shows
     * the title after a horn icon.
     */
    private void bindSystemMessage(MessageViewHolder holder, ArticleEntity msg) {
        holder.picView.setVisibility(View.GONE);
        holder.picTextView.setVisibility(View.GONE);

        if (msg.getType() == 5) {
            holder.userNameView.setVisibility(View.VISIBLE);
            holder.userNameView.setText(msg.getAuthor());
            holder.contentView.setText(R.string.msg_fans);
        } else {
            holder.userNameView.setText("");
            // the "<img>" placeholder is replaced by the horn icon
            String head = "<img> ";
            SpannableString spannableString = new SpannableString(head
                    + msg.getTitle());
            Drawable drawable = activity.getResources().getDrawable(
                    R.drawable.ic_horn);
            // An ImageSpan draws its drawable within the drawable's bounds, so the intrinsic size
            // is set here. Without it the bounds would stay empty and no icon would show.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight());
            CenteredImageSpan imageSpan = new CenteredImageSpan(drawable,
                    ImageSpan.ALIGN_BOTTOM);
            // The span covers offsets 0 to 5, exactly the five characters of "<img>". The space
            // after it stays plain text before the title.
            spannableString.setSpan(imageSpan, 0, 5,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.contentView.setText(spannableString);
        }

    }

    /**
     * Types 3 and 4 show the author with a fixed caption, and other types show the title. The
     * picture side then shows a 60x60 thumbnail of the summary URL, or, when there is no summary,
     * the url text.
     */
    private void bindCommentMessage(MessageViewHolder holder, ArticleEntity msg) {

        if (msg.getType() == 3) {
            holder.userNameView.setVisibility(View.VISIBLE);
            holder.userNameView.setText(msg.getAuthor());
            holder.contentView.setText(R.string.msg_comment);
        } else if (msg.getType() == 4) {
            holder.userNameView.setVisibility(View.VISIBLE);
            holder.userNameView.setText(msg.getAuthor());
            holder.contentView.setText(R.string.msg_answer);
        } else {
            holder.userNameView.setText("");
            holder.contentView.setText(msg.getTitle());
        }

        if (msg.getSummary() != null && !msg.getSummary().isEmpty()) {

            holder.picView.setVisibility(View.VISIBLE);
            // Clears the bitmap and sets a placeholder background before loading. This stops a
            // recycled row from showing the previous message's picture while the new one loads.
            holder.picView.setImageBitmap(null);
            holder.picView.setBackgroundResource(R.drawable.bg_default_s);
            ImageLoader.getInstance()
                    .displayImage(msg.getSummary() + "?imageView2/1/w/60/h/60", holder.picView, imageOptions,
                            new MessageImageLoadListener(this, holder));

            holder.picTextView.setVisibility(View.GONE);
        } else {

            // Resetting the background and the bitmap keeps a picture from an earlier bind out of
            // the recycled row.
            holder.picView.setVisibility(View.GONE);
            holder.picView.setBackgroundResource(0);
            holder.picView.setImageBitmap(null);
            holder.picTextView.setVisibility(View.VISIBLE);
            holder.picTextView.setText(msg.getUrl());
        }
    }

    public ArticleEntity getMessage(int position) {
        return items.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getMessage(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {

        MessageViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.listview_item_msg, null);
            holder = MessageViewHolder.create(convertView);
        } else {
            holder = (MessageViewHolder) convertView.getTag();
        }

        ArticleEntity msg = getMessage(pos);

        holder.userNameView.setOnClickListener(new MessageClickListener(this, msg));

        switch (msg.getType()) {
            case 1:
                bindSystemMessage(holder, msg);
                break;
            case 5:
                bindSystemMessage(holder, msg);
                break;
            case 6:
                bindSystemMessage(holder, msg);
                break;
            case 2:
                bindCommentMessage(holder, msg);
                break;
            case 3:
                bindCommentMessage(holder, msg);
                break;
            case 4:
                bindCommentMessage(holder, msg);
                break;
        }

        return convertView;
    }

}
