/*
 * Click handler for a topic's follow button: it asks the TopicAdapter's FollowListener to unfollow
 * when the row showed the topic as followed, and to follow otherwise.
 */
package la.jiangzhi.jz.ui.adapter;

import android.view.View;

import la.jiangzhi.jz.data.entity.TopicEntity;

class FollowClickListener implements View.OnClickListener {
	final TopicAdapter owner;
	final boolean following;
	final TopicEntity entity;
	FollowClickListener(TopicAdapter owner, boolean following, TopicEntity entity){
		this.owner = owner;
		this.following = following;
		this.entity = entity;
	}
	
	@Override
	public void onClick(View view) {
		// The listener is read at click time, so a setListener call made after binding still
		// applies; a null listener ignores the tap.
		if(owner.listener != null){
			if(following){
				owner.listener.unfollow(entity);
			}else{
				owner.listener.follow(entity);
			}
		}			
	}	
}
