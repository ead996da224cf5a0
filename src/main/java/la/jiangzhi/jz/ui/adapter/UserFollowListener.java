/*
 * UserListAdapter's follow button calls unFollow when the user isVerified, and follow otherwise.
 */
package la.jiangzhi.jz.ui.adapter;

import la.jiangzhi.jz.data.entity.UserEntity;

public interface UserFollowListener {

	public void follow(UserEntity user);

	public void unFollow(UserEntity user);

}
