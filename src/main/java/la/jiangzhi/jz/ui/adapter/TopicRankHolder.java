/*
 * View holder that caches the rank, name and subtitle views of one TopicRankAdapter row.
 */
package la.jiangzhi.jz.ui.adapter;

import android.widget.TextView;

class TopicRankHolder {
	final TopicRankAdapter owner;
	public TextView rankView;
	public TextView nameView;
	public TextView questionView;
	TopicRankHolder(TopicRankAdapter owner){
		this.owner = owner;
	}
}
