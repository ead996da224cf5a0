/*
 * Holds a cell's TextView, so OpAdapter can reuse it from the view tag instead of searching again.
 */
package la.jiangzhi.jz.ui.share;

import android.widget.TextView;

class ViewHolder{
	public TextView text ;
}
