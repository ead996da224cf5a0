/*
 * Receives the logout reply and only logs it, never touching account state: a warning with the
 * code on failure, an info line when a response packet arrives.
 */
package account;

import la.jiangzhi.jz.log.Log;
import la.jiangzhi.jz.net.ResultCallback;
import la.jiangzhi.jz.protocol.ResponsePacket;
import la.jiangzhi.jz.protocol.login.LogoutResponse;

class LogoutCallback implements ResultCallback<LogoutResponse> {

    final LoginService service;

    LogoutCallback(LoginService service) {
        this.service = service;
    }

    @Override
    public void onErrorCode(long code) {
        Log.w("LOGINSERVICE", "logout fail:" + code);
    }

    @Override
    public void onError(ResponsePacket responsePacket) {
        Log.i("LOGINSERVICE", "logout.");
    }
}
