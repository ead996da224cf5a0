/*
 * Caches the four views of a message row. create looks them up once and stores the holder as the
 * row's tag, which MessageListAdapter.getView reads back when the row is recycled. create must
 * therefore run once for each newly inflated row.
 */
package la.jiangzhi.jz.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import la.jiangzhi.jz.R;

class MessageViewHolder {
    public ImageView picView;
    public TextView picTextView;
    public TextView contentView;
    public TextView userNameView;

    private MessageViewHolder() {
    }

    public static MessageViewHolder create(View convertView) {

        MessageViewHolder holder = new MessageViewHolder();
        holder.picView = (ImageView) convertView.findViewById(R.id.msg_pic);
        holder.picTextView = (TextView) convertView
                .findViewById(R.id.msg_pic_txt);
        holder.contentView = (TextView) convertView
                .findViewById(R.id.msg_context);
        holder.userNameView = (TextView) convertView
                .findViewById(R.id.msg_user_name);
        convertView.setTag(holder);

        return holder;
    }
}
