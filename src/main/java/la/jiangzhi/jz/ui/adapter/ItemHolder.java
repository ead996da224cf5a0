/*
 * View holder that caches the root, image, name, time and tag-strip views of one list row, tied to
 * its OfficialAdapter.
 */
package la.jiangzhi.jz.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import la.jiangzhi.jz.ui.widget.LineBreakAdapterView;

class ItemHolder {
	public View rootView;
	public ImageView imageView;
	public TextView nameView;
	public TextView timeView;
	public LineBreakAdapterView tagsView;
	final OfficialAdapter owner;
	ItemHolder(OfficialAdapter owner){
		this.owner = owner;
	}
}
