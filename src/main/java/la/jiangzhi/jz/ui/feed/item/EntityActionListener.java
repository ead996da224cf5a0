/*
 * Handles a click on the answered-item span in the header line of AnswerFeedV2View.
 */
package la.jiangzhi.jz.ui.feed.item;

import android.view.View;

import la.jiangzhi.jz.data.entity.FeedEntity;

class EntityActionListener implements View.OnClickListener {

	final AnswerFeedV2View owner;
	final FeedEntity entity;
	EntityActionListener(AnswerFeedV2View owner, FeedEntity entity) {
		this.owner = owner;
		this.entity = entity;
	}
	@Override
	public void onClick(View v) {
		// 动作
		if (owner.listener != null) {
			// showTip runs with the parent id when there is no listener, or when the listener
			// returns false for code 206.
			if (!owner.listener.onOpEvent(206, entity)) {
				owner.showTip(entity.getParentId());
			}
		} else {
			owner.showTip(entity.getParentId());
		}
	}

}
