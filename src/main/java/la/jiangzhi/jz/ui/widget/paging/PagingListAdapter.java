/*
 * Keeps the rows of a paging list in one ArrayList and tells observers after every change. Each of
 * the alias methods forwards to addItems, clear or updateEntity. Subclasses supply getView and
 * read items or context.
 */
package la.jiangzhi.jz.ui.widget.paging;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Base adapter of the paging lists: holds the loaded items in order. Subclasses build the rows.
 */
public abstract class PagingListAdapter<T> extends BaseAdapter {
	protected Context context;
	/**
	 * Never null; created empty in the constructor.
	 */
	protected List<T> items;

	public PagingListAdapter(Context context) {
		this.context = context;
		this.items = new ArrayList<T>();
	}

	/**
	 * Appends a page. A null list adds nothing, but observers are still notified.
	 */
	public void addItems(List<T> data) {
		if (data != null) {
			items.addAll(data);
		}
		notifyDataSetChanged();
	}

	public void addEntities(List<T> data) {
		addItems(data);
	}

	public void setItems(List<T> data) {
		// Forwards to addItems, so the items are added after any already there.
		addItems(data);
	}

	public void setComments(List<T> data) {
		addItems(data);
	}

	public void clear() {
		items.clear();
		notifyDataSetChanged();
	}

	public void clearItems() {
		clear();
	}

	public void refresh() {
		clear();
	}

	public void reset() {
		clear();
	}

	/**
	 * Event 1 hands over a feed that was deleted: the item equal to it leaves the list and the
	 * rows are redrawn.
	 */
	public void updateEntity(T entity) {
		// Removes only the first element equal to entity according to equals; an absent entity
		// changes nothing, yet observers are still told.
		items.remove(entity);
		notifyDataSetChanged();
	}

	public void updateFeed(T entity) {
		updateEntity(entity);
	}

	public List<T> getItems() {
		// Returns the list itself, so changes a caller makes to it reach the adapter without
		// notifyDataSetChanged.
		return items;
	}

	public List<T> getEntities() {
		return items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions serve as ids, so an id follows the place in the list and not the item.
		return position;
	}
}
