/*
 * Receives the reply to the request that UserInfoManager.requestUserInfo sends, and hands any
 * returned user to that manager's updateFromResponse. Error codes are only logged.
 */
package account;

import la.jiangzhi.jz.log.Log;
import la.jiangzhi.jz.net.ResultCallback;
import la.jiangzhi.jz.protocol.ResponsePacket;
import la.jiangzhi.jz.net.model.UserInfo2;
import la.jiangzhi.jz.protocol.message.user.UserInfoResponse;

class UserInfoCallback implements ResultCallback<UserInfoResponse> {

    final UserInfoManager userInfo;
    
    UserInfoCallback(UserInfoManager userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public void onErrorCode(long code) {
        Log.d("UserInfoService", "get user info error: " + code);
    }

    @Override
    public void onError(ResponsePacket responsePacket) {
        // Only the head is checked before the body is cast and read. A response whose user is null
        // leaves the stored profile unchanged.
        if (responsePacket != null && responsePacket.responseHead != null) {
            UserInfoResponse response = (UserInfoResponse)responsePacket.responseBody;
            Log.d("UserInfoService", "get user info success");
            UserInfo2 user = response.user;
            if (user != null) {
                userInfo.updateFromResponse(user);
            }
        }
    }

}
