/*
 * Fills a paged list of users with an avatar, a name, a gender icon, a note, a count and a follow
 * button. getView reuses a recycled row and its UserViewHolder, and tags the button with its user
 * so the single onClick in this adapter can tell which row was pressed. Both the button's look and
 * the action it triggers follow isVerified. The button is hidden on the row whose id matches the
 * user id held by the account component.
 */
package la.jiangzhi.jz.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import la.jiangzhi.jz.App;
import la.jiangzhi.jz.AppConfig;
import la.jiangzhi.jz.DefaultAppInterface;
import la.jiangzhi.jz.R;
import account.AccountManager;
import la.jiangzhi.jz.data.entity.UserEntity;
import la.jiangzhi.jz.util.NumberUtils;
import la.jiangzhi.jz.ui.utils.ImageOptions;
import la.jiangzhi.jz.ui.widget.paging.PagingListAdapter;

public class UserListAdapter extends PagingListAdapter<UserEntity> implements
        View.OnClickListener {

    private DisplayImageOptions imageOptions;
    /**
     * Optional. Without it, button taps do nothing.
     */
    private UserFollowListener followListener;

    public UserListAdapter(Context con) {
        super(con);
        imageOptions = ImageOptions.avatarOptions();
    }

    public UserEntity getUser(int location) {
        return items.get(location);
    }

    public void setFollowListener(UserFollowListener l) {
        followListener = l;
    }

    @Override
    public Object getItem(int location) {
        return getUser(location);
    }

    @Override
    public long getItemId(int location) {
        // The user id serves as the row id.
        return getUser(location).getId();
    }

    @Override
    public View getView(int location, View convertView, ViewGroup parent) {

        UserViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.listview_item_user, null);
            holder = UserViewHolder.create(convertView);
        } else {
            holder = (UserViewHolder) convertView.getTag();
        }

        UserEntity model = getUser(location);

        // the suffix requests a 60x60 thumbnail from the image server
        if (model.getCity() != null && model.getCity().length() > 0) {
            ImageLoader.getInstance()
                    .displayImage(model.getCity() + "?imageView2/1/w/60/h/60", holder.avatar,
                            imageOptions);
        } else {
            holder.avatar.setImageResource(R.drawable.ic_head);
        }

        // The value of getAvatar is the shown name. A null or empty value falls back to the
        // numeric id in debug builds and to a fixed string otherwise.
        if (model.getAvatar() != null && !model.getAvatar().equals("")) {
            holder.nameView.setText(model.getAvatar());
        } else {
            if (AppConfig.DEBUG) {
                holder.nameView.setText(String.valueOf(model.getId()));
            } else {
                holder.nameView.setText(R.string.user_unkown);
            }
        }

        // Gender 2 puts ic_boy at the right end of the name; every other value, unset included,
        // puts ic_girl.
        if (model.getGender() == 2) {
            holder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.ic_boy, 0);
        } else {
            holder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.ic_girl, 0);
        }

        holder.locationView.setText(model.getNote());

        String fansCount = null;
        // Counts above 1000 go through NumberUtils.format. 1000 itself and smaller counts show as
        // plain digits; for example, 850 shows as "850".
        if (model.getHeight() > 1000) {
            fansCount = NumberUtils.format((float) model.getHeight());
        } else {
            fansCount = String.valueOf(model.getHeight());
        }

        holder.followCountView.setText(context.getString(
                R.string.user_follow_num, fansCount));

        // The button shows the unfollow label and the on icon when isVerified is true. onClick
        // uses the same flag to choose which listener method to call.
        if (model.isVerified()) {
            holder.followButton.setText(R.string.user_op_unfollow);
            holder.followButton.setCompoundDrawablesWithIntrinsicBounds(0,
                    R.drawable.ic_follow_on, 0, 0);
            holder.followButton.setTextColor(context.getResources().getColor(
                    R.color.user_follow_color));
        } else {
            holder.followButton.setText(R.string.user_op_follow);
            holder.followButton.setCompoundDrawablesWithIntrinsicBounds(0,
                    R.drawable.ic_follow_off, 0, 0);
            holder.followButton.setTextColor(context.getResources().getColor(
                    R.color.user_unfollow_color));
        }

        // One listener serves every row, so the user has to travel in the tag. The tag is reset on
        // each bind, so a recycled button points at its current user.
        holder.followButton.setOnClickListener(this);
        holder.followButton.setTag(model);

        // The account component is looked up again on every bind.
        final DefaultAppInterface appInterface = (DefaultAppInterface) App
                .getApp().getAppInterface();
        final AccountManager manager = (AccountManager) appInterface.getComponent("account");

        // the current user cannot follow themselves
        if (model.getId() == manager.getUserId()) {
            holder.followButton.setVisibility(View.GONE);
        } else {
            holder.followButton.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    @Override
    public void onClick(View v) {

        // Reads the user that getView stored on the button.
        final UserEntity user = (UserEntity) v.getTag();

        if (followListener != null) {

            if (user.isVerified()) {
                followListener.unFollow(user);
            } else {
                followListener.follow(user);
            }

        }

    }

}
