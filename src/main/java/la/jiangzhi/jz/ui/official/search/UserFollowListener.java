/*
 * Receives follow and unfollow requests for a user. The search activity implements it.
 */
package la.jiangzhi.jz.ui.official.search;

import la.jiangzhi.jz.net.model.UserSummary;

public interface UserFollowListener {
	public void follow(UserSummary user);
	
	public void unFollow(UserSummary user);
}
