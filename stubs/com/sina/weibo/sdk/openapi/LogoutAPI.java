// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk): no registry serves it. The real call asks
// Weibo's servers to end the session; this one contacts no network address and answers
// {"result":"true"} on the main thread.
package com.sina.weibo.sdk.openapi;

import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.RequestListener;

public class LogoutAPI {

    /**
     * The token is ignored; the real API sends it with the logout request to Weibo's servers.
     */
    public LogoutAPI(Oauth2AccessToken token) {
    }

    public void logout(RequestListener listener) {
        new Handler(Looper.getMainLooper()).post(new LogoutAnswer(listener));
    }

    private static class LogoutAnswer implements Runnable {
        private final RequestListener listener;

        LogoutAnswer(RequestListener listener) {
            this.listener = listener;
        }

        @Override
        public void run() {
            listener.onComplete("{\"result\":\"true\"}");
        }
    }
}
