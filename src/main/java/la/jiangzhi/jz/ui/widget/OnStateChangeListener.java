/*
 * Callback with a single method that receives a state change as one boolean, by.
 */
package la.jiangzhi.jz.ui.widget;

public interface OnStateChangeListener {

    void onStateChanged(boolean by);
}
