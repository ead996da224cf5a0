/*
 * Flattens FeedEntity objects into one sorted list of header and child rows for a ListView.
 * addEntities asks the subclass for each entity's group key and adds a header row the first time a
 * key appears. It then inserts each new child in comparator order, while per-group id lists and an
 * id-to-row map let a repeated id replace the entity on its existing row. Removal rebuilds every
 * structure from the retained entity list, and subclasses build both the header and the child
 * views.
 */
package la.jiangzhi.jz.ui.feed.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import la.jiangzhi.jz.data.entity.FeedEntity;
import la.jiangzhi.jz.util.ListUtils;
import la.jiangzhi.jz.log.Log;
import la.jiangzhi.jz.ui.common.OnOpEventListener;
import la.jiangzhi.jz.ui.feed.FeedRemovable;
import la.jiangzhi.jz.ui.widget.paging.PagingAdapter;

/**
 * A adapter list adapter with two level items
 */
public abstract class GroupFeedListAdapter extends BaseAdapter implements FeedRemovable, PagingAdapter<FeedGroupItem> {

    protected LayoutInflater inflater;

    protected Comparator<FeedGroupItem> comparator;

    protected List<FeedGroupItem> items;

    /**
     * Maps a group key to the entity ids already listed in that group; used to spot a repeated id.
     */
    protected Map<Long, List<Long>> childIdsByGroup;

    /**
     * Maps a group key to its child rows in arrival order; headers are kept out.
     */
    protected Map<Long, List<FeedGroupItem>> childrenByGroup;

    /**
     * Maps an entity id to its child row, so a newer entity with the same id can be swapped in.
     */
    protected Map<Long, FeedGroupItem> itemsById;

    protected OnOpEventListener<FeedEntity> listener;

    protected Activity activity;

    /**
     * Every entity passed to addEntities, repeats included, in arrival order; removal rebuilds
     * from this list.
     */
    private List<FeedEntity> entities;

    public GroupFeedListAdapter(Activity activity) {
        comparator = new FeedGroupComparator(this);
        inflater = LayoutInflater.from(activity);
        items = new ArrayList<FeedGroupItem>();
        childIdsByGroup = new HashMap<Long, List<Long>>();
        childrenByGroup = new HashMap<Long, List<FeedGroupItem>>();
        itemsById = new HashMap<Long, FeedGroupItem>();
        this.activity = activity;
        this.entities = new ArrayList<FeedEntity>();
    }

    /**
     * Larger keys list first, and equal keys put entities under one header.
     */
    protected abstract long getGroupKey(FeedEntity entity);

    /**
     * Larger values list first within a group; Long.MAX_VALUE is the header's value, so a child
     * with it would compare equal to the header.
     */
    protected abstract long getSortOrder(FeedEntity entity);

    /**
     * Read only from the first entity of a group, when its header row is made.
     */
    protected abstract String getGroupTitle(FeedEntity entity);

    protected abstract View createHeaderView(int position, View convertView, ViewGroup parent,
                                             FeedGroupItem item);

    protected abstract View createChildView(int position, View convertView, ViewGroup parent,
                                            FeedGroupItem item);

    public List<FeedGroupItem> getItems() {
        return items;
    }

    public FeedGroupItem getItemAt(int position) {
        return items.get(position);
    }

    public List<FeedEntity> getEntities() {
        return entities;
    }

    public void clear() {
        entities.clear();
        items.clear();
        itemsById.clear();
        childIdsByGroup.clear();
        childrenByGroup.clear();
        notifyDataSetChanged();
    }

    /**
     * Rows are derived from entities, so raw rows cannot be added; data enters through
     * addEntities.
     */
    @Override
    public void addItems(List<FeedGroupItem> items) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void replaceItems(List<FeedGroupItem> items) {
        throw new UnsupportedOperationException();
    }

    /**
     * The list changes without notifyDataSetChanged, so a caller must notify to refresh the view.
     * Entities A (key 20, order 100), B (key 20, order 300) and C (key 10) give the rows: header
     * 20, B, A, header 10, C.
     */
    public void addEntities(List<FeedEntity> items) {
        if (items != null) {
            entities.addAll(items);
            for (FeedEntity data : items) {
                long groupKey = getGroupKey(data);
                List<Long> childIds = childIdsByGroup.get(groupKey);
                List<FeedGroupItem> children = childrenByGroup.get(groupKey);
                if (childIds == null) {
                    childIds = new ArrayList<Long>();
                    children = new ArrayList<FeedGroupItem>();
                    childIdsByGroup.put(groupKey, childIds);
                    childrenByGroup.put(groupKey, children);
                    FeedGroupItem group = new FeedGroupItem();
                    group.title = getGroupTitle(data);
                    group.key = groupKey;
                    group.isHeader = true;
                    group.sortOrder = Long.MAX_VALUE;
                    //header sorts first in its group, do not include the header to children
                    insertSorted(group);
                }

                FeedGroupItem child = null;
                // A repeated id in the same group keeps its row and position, and only the entity
                // is replaced, so a changed sort order does not move it.
                if (!childIds.contains(data.getId())) {
                    childIds.add(data.getId());
                    child = new FeedGroupItem();
                    child.entity = data;
                    child.key = groupKey;
                    child.sortOrder = getSortOrder(data);
                    child.isHeader = false;
                    insertSorted(child);
                    children.add(child);
                } else {
                    child = itemsById.get(data.getId());
                    child.entity = data;
                }

                itemsById.put(data.getId(), child);
            }
        }
    }

    public void setListener(OnOpEventListener<FeedEntity> listener) {
        this.listener = listener;
    }

    /**
     * When ListUtils.addIfAbsent returns false, updateItem replaces the row that binarySearch
     * finds comparing equal; binarySearch relies on items being in comparator order.
     */
    private void insertSorted(FeedGroupItem item) {
        boolean result = ListUtils.addIfAbsent(items, item, comparator);
        if (!result) {
            Log.d("GroupFeedListAdapter", "your data is repeat, start update data");
            updateItem(item);
        }
    }

    private void updateItem(FeedGroupItem data) {
        int position = Collections.binarySearch(items, data, comparator);
        if (position >= 0) {
            items.set(position, data);
        } else {
            Log.d("GroupFeedListAdapter", "can't find data to update:" + data);
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(final int position) {
        return getItemAt(position);
    }

    @Override
    public boolean isEnabled(final int position) {
        // Headers are type 0, so they are disabled and cannot be clicked.
        return getItemViewType(position) != 0;
    }

    @Override
    public int getItemViewType(final int position) {
        return getItemAt(position).isHeader ? 0 : 1;
    }

    @Override
    public long getItemId(final int position) {
        // Returns the position itself, so ids shift when rows are inserted above.
        return position;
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
     * Removes every entity with the id, then rebuilds every index from the remaining
     * list, so a group left empty loses its header. No change notification is sent.
     */
    private boolean removeEntityById(long entityIdToDelete) {
        boolean deleted = false;
        // The copy is edited so the loop over entities is not disturbed; remove drops one equal
        // element per match.
        List<FeedEntity> newEntities = new ArrayList<FeedEntity>();
        newEntities.addAll(entities);
        for (FeedEntity entity : entities) {
            if (entity.getId() == entityIdToDelete) {
                newEntities.remove(entity);
                deleted = true;
            }
        }
        if (deleted) {
            entities.clear();
            items.clear();
            childIdsByGroup.clear();
            childrenByGroup.clear();
            itemsById.clear();
            // Re-adding through addEntities recomputes every row, so the row objects are new after
            // a removal.
            addEntities(newEntities);
        }
        return deleted;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        int viewType = getItemViewType(position);
        FeedGroupItem item = getItemAt(position);
        if (viewType == 0) {
            return createHeaderView(position, convertView, parent, item);
        } else {
            return createChildView(position, convertView, parent, item);
        }
    }
}
