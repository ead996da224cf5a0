/*
 * View holder that caches the root, title, content and action views of one comment row, tied to
 * its OfficialAdapter.
 */
package la.jiangzhi.jz.ui.adapter;

import android.view.View;
import android.widget.TextView;

class CommentHolder {
	final OfficialAdapter owner;
	public View rootView;
	public TextView titleView;
	public TextView contentView;
	public TextView actionView;
	CommentHolder(OfficialAdapter owner){
		this.owner = owner;
	}
}
