package la.jiangzhi.jz.protocol.message.login;

/**
 * The login reply as LoginCallback reads it; the fields are those of protocol.login.UserResponse.
 */
public class UserResponse extends la.jiangzhi.jz.protocol.login.UserResponse {
}
