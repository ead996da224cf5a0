/*
 * Callback contract that gets a list position together with its new checked state.
 */
package la.jiangzhi.jz.ui.widget;

/**
 * Told when an item of an IndexableListView is checked or unchecked.
 */
public interface OnItemCheckListener {
	void onSelected(int position, boolean checked);
}
