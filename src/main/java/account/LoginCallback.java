/*
 * Handles the server's reply to a login command. onErrorCode stores the code as the session flag
 * and sets login state 2; code 10006 also resets the user type to 0 and blanks the stored account
 * and password. onError reads the UserResponse. A positive user id marks the account logged in
 * with state 0 and flag 0, saves it, stores the returned key as the session token and releases
 * queued commands. It then pushes any returned profile into the user_info component. A zero or
 * negative id is treated as a failure, using the response head's error code.
 */
package account;

import com.tencent.bugly.crashreport.CrashReport;

import la.jiangzhi.jz.App;
import la.jiangzhi.jz.DefaultAppInterface;
import la.jiangzhi.jz.log.Log;
import la.jiangzhi.jz.net.ResultCallback;
import la.jiangzhi.jz.protocol.ResponsePacket;
import la.jiangzhi.jz.protocol.message.login.UserResponse;

class LoginCallback implements ResultCallback<UserResponse> {

    final LoginService service;

    LoginCallback(LoginService service) {
        this.service = service;
    }

    @Override
    public void onErrorCode(long code) {
        service.account.setSessionFlag((int)code);
        service.account.setLoginState(2);
        Log.w("LOGINSERVICE", "login fail:" + code);
        if (10006L == code) {
            // clear the stored account info.
            service.account.setUserType(0);
            service.account.setUserAccount("");
            service.account.setUserPwd("");
        }
    }

    @Override
    public void onError(ResponsePacket responsePacket) {
        if (responsePacket != null &&
                responsePacket.responseHead != null &&
                responsePacket.responseBody != null) {
            UserResponse response = (UserResponse)responsePacket.responseBody;
            // A reply for a user type other than the one now stored is dropped and leaves all
            // state untouched. For example, a stored type of 4 and a response type of 0 returns
            // here.
            if (service.account.getUserType() != response.userType) {
                return;
            }
            if (responsePacket.responseHead.userId > 0L) {
                service.account.setUserId(responsePacket.responseHead.userId);
                service.account.setLoginState(0);
                service.account.setSessionFlag(0);
                service.account.saveToPrefs();
                service.account.setSessionToken(response.key);
                service.cmd.flushWaitQueue();
                // set crashed report user id
                CrashReport.setUserId(String.valueOf(responsePacket.responseHead.userId));
                Log.i("LOGINSERVICE", "login succ.");
                // set user info
                if (response.user != null && response.userType != 0) {
                    UserInfoManager userInfo = (UserInfoManager)((DefaultAppInterface)App.getApp().getAppInterface()).getComponent("user_info");
                    if (userInfo != null) {
                        userInfo.updateFromResponse(response.user);
                    }
                }
            } else {
                service.account.setSessionFlag((int)responsePacket.responseHead.errorCode);
                service.account.setLoginState(2);
                Log.e("LOGINSERVICE", "login return userid not invalid.");
            }
        }
    }

}
