/*
 * Callback for the two section actions that ActionClickListener dispatches on a tap.
 */
package la.jiangzhi.jz.ui.adapter;

public interface ActionCallback {	
	void onFirstAction();
	void onSecondAction();
}
