package la.jiangzhi.jz.ui.common;

public interface OnActionSelectedListener {
    /**
     * Receives the id of the chosen ActionItem, not its position.
     */
    void onActionSelected(int actionId);
}
