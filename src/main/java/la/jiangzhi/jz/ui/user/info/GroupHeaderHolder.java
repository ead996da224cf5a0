/*
 * Caches the title TextView of a topic group header row for view reuse.
 */
package la.jiangzhi.jz.ui.user.info;

import android.widget.TextView;

class GroupHeaderHolder {
	public TextView nameView;

}
