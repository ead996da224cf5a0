/*
 * Adapter for a two-column grid of user cards. Each cell shows an avatar, a display name and a sex
 * icon, and draws divider lines based on its position in the grid. Users are held in an internal
 * list that setUsers replaces. Clicks go to one shared listener, which gets the user from the cell
 * container's tag.
 */
package la.jiangzhi.jz.ui.official.search;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import la.jiangzhi.jz.AppConfig;
import la.jiangzhi.jz.R;
import la.jiangzhi.jz.net.model.UserSummary;
import la.jiangzhi.jz.ui.utils.ImageOptions;

public class UserGridAdapter extends BaseAdapter {

    private Context context;
    private List<UserSummary> users;
    private DisplayImageOptions imageOptions;
    private View.OnClickListener clickListener;

    public UserGridAdapter(Context context, View.OnClickListener listener) {
        this.context = context;
        // The adapter owns this list; setUsers copies entries into it rather than keeping the
        // caller's list.
        this.users = new ArrayList<UserSummary>();
        imageOptions = ImageOptions.avatarOptions();
        this.clickListener = listener;
    }

    public UserSummary getUser(int position) {
        return users.get(position);
    }

    public void clear() {
        users.clear();
        notifyDataSetChanged();
    }

    /**
     * Replaces the contents, and a null argument leaves the list empty. Unlike clear, this sends
     * no change notification, so the caller must trigger the redraw.
     */
    public void setUsers(List<UserSummary> users) {
        this.users.clear();
        if (users != null) {
            this.users.addAll(users);
        }
    }

    @Override
    public int getCount() {
        return users.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        UserGridViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.gridview_item_search_user, null);
            holder = new UserGridViewHolder();
            holder.avatar = (ImageView) convertView.findViewById(R.id.img_user);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_user);
            holder.sexView = (TextView) convertView.findViewById(R.id.tv_sex);
            holder.topLine = convertView.findViewById(R.id.view_top_line);
            holder.leftLine = convertView.findViewById(R.id.view_left_line);
            holder.container = convertView.findViewById(R.id.container_item);
            convertView.setTag(holder);
        } else {
            holder = (UserGridViewHolder) convertView.getTag();
        }

        UserSummary user = getUser(position);

        String url;
        if (user.iconUri != null && user.iconUri.length() > 0) {
            // Appends a 120 by 120 thumbnail query to the icon URI; a null or empty URI falls back
            // to the default head drawable.
            url = user.iconUri + "?imageView2/1/w/120/h/120";
            ImageLoader.getInstance().displayImage(url, holder.avatar, imageOptions);
        } else {
            holder.avatar.setImageResource(R.drawable.ic_head);
        }

        String nickName = user.userString;
        // A missing name shows the user id in debug builds and the localized unknown-user string
        // otherwise; whichever text is chosen is then parsed as HTML.
        if (nickName == null || nickName.equals("")) {
            if (AppConfig.DEBUG) {
                nickName = String.valueOf(user.userId);
            } else {
                nickName = context.getString(R.string.user_unkown);
            }
        }

        holder.nameView.setText(Html.fromHtml(nickName));

        // Sex value 2 gets the boy icon; every other value, including an unset one, gets the girl
        // icon.
        if (user.sex == 2) { // 男
            holder.sexView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_boy, 0, 0, 0);
        } else {
            holder.sexView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_girl, 0, 0, 0);
        }


        // Even positions form the first column and hide the left divider: positions 0 and 2 hide
        // it, while 1 and 3 show it.
        if ((position + 1) % 2 == 1) { //first col
            holder.leftLine.setVisibility(View.GONE);
        } else {
            holder.leftLine.setVisibility(View.VISIBLE);
        }

        // Positions 0 and 1 form the first row, whose top divider is invisible but still takes up
        // space.
        if (position < 2) {
            holder.topLine.setVisibility(View.INVISIBLE);
        } else {
            holder.topLine.setVisibility(View.VISIBLE);
        }

        if (clickListener != null) {
            // The user travels on the container's tag so the shared listener can tell which cell
            // was tapped.
            holder.container.setTag(user);
            holder.container.setOnClickListener(clickListener);
        }

        return convertView;
    }
}
