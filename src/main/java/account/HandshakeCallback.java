package account;

import la.jiangzhi.jz.net.ResultCallback;
import la.jiangzhi.jz.protocol.ResponsePacket;
import la.jiangzhi.jz.protocol.login.KeyResponse;

class HandshakeCallback implements ResultCallback<KeyResponse> {

    final LoginService service;

    HandshakeCallback(LoginService service) {
        this.service = service;
    }

    @Override
    public void onErrorCode(long code) {
        // Clearing the token means the next login() with a known user id runs a new handshake.
        service.account.setSessionToken(null);
        service.account.setSessionFlag((int)code);
        service.account.setLoginState(2);
    }

    @Override
    public void onError(ResponsePacket responsePacket) {
        if (responsePacket != null && responsePacket.responseBody != null) {
            KeyResponse response = (KeyResponse)responsePacket.responseBody;
            String key = response.key;
            // A null or empty key keeps whatever token was already stored. With none stored, it
            // fails as an error code does, rather than asking for another handshake.
            if (null != key && !key.isEmpty()) {
                service.account.setSessionToken(response.key);
            } else if (service.account.getSessionToken() == null || service.account.getSessionToken().isEmpty()) {
                onErrorCode(responsePacket.errorCode);
                return;
            }
            // login() runs before the wait queue is flushed.
            service.login();
            service.cmd.flushWaitQueue();
        }
    }

}
