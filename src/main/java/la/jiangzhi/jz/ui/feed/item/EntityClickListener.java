/*
 * Handles a click on the author-name span in the header of AnswerFeedV2View by passing the entity
 * bound at creation to the owner's onUserClick.
 */
package la.jiangzhi.jz.ui.feed.item;

import android.view.View;

import la.jiangzhi.jz.data.entity.FeedEntity;

class EntityClickListener implements View.OnClickListener {

	final AnswerFeedV2View owner;
	final FeedEntity entity;
	EntityClickListener(AnswerFeedV2View owner, FeedEntity entity) {
		this.owner = owner;
		this.entity = entity;
	}
	@Override
	public void onClick(View v) {
		owner.onUserClick(entity);
	}

}
