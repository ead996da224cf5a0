package la.jiangzhi.jz.protocol.message.user;

import la.jiangzhi.jz.f.a.account.UserResponse;

/**
 * The user info reply as UserInfoCallback reads it; the fields are those of f.a.account.UserResponse.
 */
public class UserInfoResponse extends UserResponse {
}
