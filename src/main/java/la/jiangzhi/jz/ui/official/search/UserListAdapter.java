/*
 * Paged list adapter that shows user search results under one fixed header row, with a follow
 * toggle button on each user row. Position 0 is the header, and positions 1..n map to items 0..n-1
 * whenever the list is non-empty. The adapter itself handles clicks on every follow button. It
 * reads the user from the button's tag and asks the listener given to setListener to follow or
 * unfollow, based on the user's current followed flag.
 */
package la.jiangzhi.jz.ui.official.search;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import la.jiangzhi.jz.App;
import la.jiangzhi.jz.AppConfig;
import la.jiangzhi.jz.DefaultAppInterface;
import la.jiangzhi.jz.R;
import account.AccountManager;
import la.jiangzhi.jz.net.model.UserSummary;
import la.jiangzhi.jz.ui.utils.ImageOptions;
import la.jiangzhi.jz.ui.widget.paging.PagingListAdapter;
import la.jiangzhi.jz.util.NumberUtils;

public class UserListAdapter extends PagingListAdapter<UserSummary> implements android.view.View.OnClickListener {

    private DisplayImageOptions imageOptions;
    /**
     * May be null, in which case clicks on follow buttons are ignored.
     */
    private UserFollowListener listener;

    public UserListAdapter(Context context) {
        super(context);
        imageOptions = ImageOptions.avatarOptions();
    }

    private View buildUserView(int position, View convertView, ViewGroup parent) {
        UserViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_item_user, null);
            holder = UserViewHolder.from(convertView);
        } else {
            holder = (UserViewHolder) convertView.getTag();
        }

        UserSummary user = getUser(position);
        String url;
        if (user.iconUri != null && user.iconUri.length() > 0) {
            // Appends a 60 by 60 thumbnail query to the icon URI; with no URI the default head
            // drawable is shown.
            url = user.iconUri + "?imageView2/1/w/60/h/60";
            ImageLoader.getInstance().displayImage(url, holder.avatar, imageOptions);
        } else {
            holder.avatar.setImageResource(R.drawable.ic_head);
        }

        // The name falls back in order: the HTML-parsed name if present, else the user id in debug
        // builds, else the unknown-user string.
        if (user.userString != null && !user.userString.equals("")) {
            holder.nameText.setText(Html.fromHtml(user.userString));
        } else if (AppConfig.DEBUG) {
            holder.nameText.setText(String.valueOf(user.userId));
        } else {
            holder.nameText.setText(R.string.user_unkown);
        }


        // The sex icon sits to the right of the name: value 2 gets the boy icon, and all other
        // values get the girl icon.
        if (user.sex == 2) {
            holder.nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_boy, 0);
        } else {
            holder.nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_girl, 0);
        }

        // Cleared on every bind, so a recycled row never keeps old location text.
        holder.locationText.setText("");
        String strFanCount = String.valueOf(user.fanCount);
        // Counts above 1000 are shortened by NumberUtils.formatCount; 1000 and below print as
        // plain digits, so 999 stays "999".
        if (user.fanCount > 1000) {
            strFanCount = NumberUtils.formatCount((float) user.fanCount);
        }
        holder.followCountText.setText(context.getString(R.string.user_follow_num, strFanCount));
        // A followed value of 1 shows the unfollow label and the on icon; any other value shows
        // the follow label and the off icon.
        if (user.followed == 1) {
            holder.followButton.setText(R.string.user_op_unfollow);
            holder.followButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_follow_on, 0, 0);
            holder.followButton.setTextColor(context.getResources().getColor(R.color.user_follow_color));
        } else {
            holder.followButton.setText(R.string.user_op_follow);
            holder.followButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_follow_off, 0, 0);
            holder.followButton.setTextColor(context.getResources().getColor(R.color.user_unfollow_color));
        }

        holder.followButton.setOnClickListener(this);
        // The tag carries the user to onClick, which decides from it whether to follow or
        // unfollow.
        holder.followButton.setTag(user);
        // Hides the follow button on the row whose user id equals the account manager's current
        // user id.
        AccountManager accountMgr = (AccountManager) ((DefaultAppInterface) App.getApp().getAppInterface()).getComponent("account");
        if (user.userId == accountMgr.getUserId()) {
            holder.followButton.setVisibility(View.GONE);
        } else {
            holder.followButton.setVisibility(View.VISIBLE);
        }


        return convertView;
    }

    private View buildHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder headerHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_item_search_group_head2, null);
            headerHolder = new HeaderViewHolder();
            headerHolder.title = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(headerHolder);
        } else {
            headerHolder = (HeaderViewHolder) convertView.getTag();
        }

        headerHolder.title.setText(context.getString(R.string.search_group_user));
        return convertView;
    }

    public UserSummary getUser(int position) {
        // Shifts by one for the header: position 1 returns items.get(0), and position 0 returns
        // null.
        return position == 0 ? null : items.get(position - 1);
    }

    public void setListener(UserFollowListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // One header row is added only when items exist: 3 users give 4 rows, and none give 0.
        return super.getCount() > 0 ? super.getCount() + 1 : 0;
    }

    @Override
    public Object getItem(int position) {
        return getUser(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItemViewType(position) == 0 ? buildHeaderView(position, convertView, parent) : buildUserView(position, convertView, parent);
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public boolean isEnabled(int position) {
        // The header row is not clickable.
        return position != 0;
    }

    @Override
    public void onClick(View v) {
        UserSummary user = (UserSummary) v.getTag();
        if (listener != null) {
            // Reads the flag at click time, so a user who is currently followed (1) triggers
            // unFollow and any other value triggers follow.
            if (user.followed == 1) {
                listener.unFollow(user);
            } else {
                listener.follow(user);
            }
        }
    }

}
