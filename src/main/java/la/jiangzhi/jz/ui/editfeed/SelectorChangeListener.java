/*
 * Callback interface for selection changes; both arguments are character offsets in the edit text.
 */
package la.jiangzhi.jz.ui.editfeed;

/**
 * Told of every selection change in a GetSelectorEditText.
 */
public interface SelectorChangeListener {
    void onSelectorChanged(int selStart, int selEnd);
}
