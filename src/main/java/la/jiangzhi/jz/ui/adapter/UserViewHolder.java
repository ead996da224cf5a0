/*
 * Caches the five views of a user row. create looks them up once and stores the holder as the
 * row's tag, which UserListAdapter.getView casts back when it gets a recycled row. The private
 * constructor leaves create as the only way to build one.
 */
package la.jiangzhi.jz.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import la.jiangzhi.jz.R;

class UserViewHolder {
    public ImageView avatar;
    public TextView nameView;
    public TextView locationView;
    public TextView followButton;
    public TextView followCountView;

    private UserViewHolder() {
    }

    public static UserViewHolder create(View convertView) {
        UserViewHolder holder = new UserViewHolder();
        holder.avatar = (ImageView) convertView.findViewById(R.id.img_user);
        holder.nameView = (TextView) convertView
                .findViewById(R.id.tv_username);
        holder.locationView = (TextView) convertView
                .findViewById(R.id.tv_user_location);
        holder.followButton = (TextView) convertView
                .findViewById(R.id.btn_follow);
        holder.followCountView = (TextView) convertView
                .findViewById(R.id.tv_followcount);
        convertView.setTag(holder);

        return holder;
    }
}
