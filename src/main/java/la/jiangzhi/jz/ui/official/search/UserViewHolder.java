/*
 * Caches the five child views of a user row, so a recycled row skips the lookups. The private
 * constructor leaves from() as the only way to build one. from() stores the holder as the view's
 * tag so it can be read back when the row is reused.
 */
package la.jiangzhi.jz.ui.official.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import la.jiangzhi.jz.R;

class UserViewHolder {
	public ImageView avatar;
	public TextView nameText;
	public TextView locationText;
	public TextView followButton;
	public TextView followCountText;
	
	private UserViewHolder() {
	}
	
	public static UserViewHolder from(View view) {
		UserViewHolder holder = new UserViewHolder();
		holder.avatar = (ImageView) view.findViewById(R.id.img_user);
		holder.nameText = (TextView) view.findViewById(R.id.tv_username);
		holder.locationText = (TextView) view.findViewById(R.id.tv_user_location);
		holder.followButton = (TextView) view.findViewById(R.id.btn_follow);
        holder.followCountText = (TextView) view.findViewById(R.id.tv_followcount);
        view.setTag(holder);
        return holder;
	}
}
