/*
 * Receives follow and unfollow requests for one topic from FollowClickListener.
 */
package la.jiangzhi.jz.ui.adapter;

import la.jiangzhi.jz.data.entity.TopicEntity;

public interface FollowListener {
	void follow(TopicEntity topic);
	void unfollow(TopicEntity topic);
}
