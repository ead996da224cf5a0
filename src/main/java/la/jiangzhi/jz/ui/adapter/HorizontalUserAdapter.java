/*
 * Supplies a RecyclerView with user cards showing an avatar, a name and a count, and keeps its own
 * copy of the item list. onCreateViewHolder and onBindViewHolder only forward to createHolder and
 * bindHolder, which inflate a card and fill it from a UserEntity. A tap on a card goes through
 * HorizontalUserClickListener to the registered OnItemClickListener, along with the position bound
 * to that card.
 */
package la.jiangzhi.jz.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import la.jiangzhi.jz.AppConfig;
import la.jiangzhi.jz.R;
import la.jiangzhi.jz.data.entity.UserEntity;
import la.jiangzhi.jz.ui.utils.ImageOptions;

public class HorizontalUserAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Private copy of the caller's list. Every entry is cast to UserEntity when it is bound, so
     * any other element type fails at that point.
     */
    private List<Object> items;
    private DisplayImageOptions imageOptions;

    public HorizontalUserAdapter(Context mContext, List<Object> data) {
        this.context = mContext;
        items = new ArrayList<Object>();
        items.addAll(data);
        imageOptions = ImageOptions.avatarOptions();
    }

    public HorizontalUserViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.listview_item_user_horizotal, null);
        return new HorizontalUserViewHolder(view);
    }

    /**
     * Replaces the private list with a copy of data and redraws every card. Later changes to the
     * caller's list are not seen until this is called again.
     */
    public void setItems(List<Object> data) {
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Package-visible so HorizontalUserClickListener can reach it. Set it before cards are bound,
     * because bindHolder attaches a click handler only while this is non-null.
     */
    OnItemClickListener itemClickListener;

    public void setItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void bindHolder(HorizontalUserViewHolder holder, int position) {
        UserEntity model = (UserEntity) items.get(position);
        // the suffix requests a 120x120 thumbnail from the image server
        if (model.getCity() != null && model.getCity().length() > 0) {
            ImageLoader.getInstance()
                    .displayImage(model.getCity() + "?imageView2/1/w/120/h/120", holder.avatar,
                            imageOptions);
        } else {
            holder.avatar.setImageResource(R.drawable.ic_head);
        }

        // The value of getAvatar is shown as the name. When it is null or empty, debug builds show
        // the numeric id and release builds show a fixed string.
        String username = model.getAvatar();
        if (username == null || username.equals("")) {
            if (AppConfig.DEBUG) {
                username = String.valueOf(model.getId());
            } else {
                username = context.getString(R.string.user_unkown);
            }
        }
        holder.nameView.setText(username);
        // The getHeight value fills the number placeholder of user_fans_num2.
        holder.honorView.setText(String.format(context.getString(R.string.user_fans_num2), model.getHeight()));

        holder.itemView.setTag(model);
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new HorizontalUserClickListener(this, holder, position));
        }
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((HorizontalUserViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
