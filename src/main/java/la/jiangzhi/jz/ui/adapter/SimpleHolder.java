/*
 * View holder for a row made of a root view and a single text view.
 */
package la.jiangzhi.jz.ui.adapter;

import android.view.View;
import android.widget.TextView;

class SimpleHolder {
	public View rootView;
	public TextView textView;
}
