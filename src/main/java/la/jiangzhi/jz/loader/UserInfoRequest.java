/*
 * Builds a UserIdHolder for one user id, ignoring the page arguments, and sends it under
 * CMD_GET_USER_INFO with isEnabled2 off. Other hooks keep the BaseRequest defaults.
 */
package la.jiangzhi.jz.loader;

import la.jiangzhi.jz.net.Command;
import la.jiangzhi.jz.f.a.account.UserIdHolder;
import la.jiangzhi.jz.net.model.UserInfo2;

final class UserInfoRequest extends BaseRequest<UserInfo2>{
    final long userId;

    UserInfoRequest(long userId) {
        this.userId = userId;
    }

    @Override
    public Object query(int page, int pageIndex, long lastId) {
        UserIdHolder request = new UserIdHolder();
        request.userId = userId;
        return request;
    }

    @Override
    public Command getCache() {
        return Command.CMD_GET_USER_INFO;
    }


    @Override
    public boolean isEnabled2() {
        return false;
    }

}
