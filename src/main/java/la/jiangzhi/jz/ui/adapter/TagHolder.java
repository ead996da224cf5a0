/*
 * View holder that caches the text view of one tag row from a TagAdapter.
 */
package la.jiangzhi.jz.ui.adapter;

import android.widget.TextView;

class TagHolder {
	public TextView textView;
	final TagAdapter owner;
	TagHolder(TagAdapter owner){
		this.owner = owner;
	}
}
