package la.jiangzhi.jz.ui.feed.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import la.jiangzhi.jz.data.entity.FeedEntity;
import la.jiangzhi.jz.ui.feed.item.FeedItemView;

public class FeedEntityAdapter extends BaseFeedAdapter<FeedEntity> {

    public FeedEntityAdapter(Activity activity) {
        super(activity);
    }

    /**
     * Every match is removed, such as a feed that two pages both listed. The loop runs over a copy,
     * so removing from items leaves its iterator alone. Listeners are notified even when nothing
     * was removed.
     */
    private boolean removeEntityById(long entityIdToDelete) {
        boolean deleted = false;
        for (FeedEntity entity : new ArrayList<FeedEntity>(items)) {
            if (entity.getId() == entityIdToDelete) {
                items.remove(entity);
                deleted = true;
            }
        }
        notifyDataSetChanged();
        return deleted;
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        FeedItemView detailItem = (FeedItemView)super.getItemView(position, convertView, parent);
        // Resets the top divider on every bind, because recycled rows keep their earlier
        // visibility.
        updateDividerVisibility(position, detailItem);
        return detailItem;
    }

    public FeedEntity getEntityAt(int position) {
        return items.get(position);
    }

    protected void updateDividerVisibility(int position, FeedItemView detailItem) {
        if (detailItem.getHolder().topDivider != null) {
            if (position == 0) {
                detailItem.getHolder().topDivider.setVisibility(View.GONE);
            } else {
                detailItem.getHolder().topDivider.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public boolean removeById(long entityIdToDelete) {
        return removeEntityById(entityIdToDelete);
    }

    @Override
    public boolean removeEntity(FeedEntity entity) {
        return removeEntityById(entity.getId());
    }

    /**
     * The deleted feed that event 1 hands over leaves by its id, with every copy of it.
     */
    @Override
    public void updateEntity(FeedEntity entity) {
        removeEntityById(entity.getId());
    }

    @Override
    public Object getItem(int position) {
        return getEntityAt(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are entity ids, so they stay the same when other rows are inserted or removed.
        return getEntityAt(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItemView(position, convertView, parent);
    }
}
