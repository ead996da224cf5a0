// Stand-in for the Tencent QQ connect SDK (com.tencent.connect): no SDK is served by any registry.
// Instead of asking Tencent's servers for the signed-in user's profile, getUserInfo answers on the
// main thread from these Java system properties:
//   jz.qq.nickname  nickname (default: QQ用户 followed by the first 6 characters of the openid)
//   jz.qq.avatar    avatar picture URL, for every figureurl field (default: empty, no picture)
//   jz.qq.gender    男 or 女 (default 男)
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {

    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    /**
     * Only the openid is checked; the access token and its expiry are not, whereas the real call
     * needs a valid token on Tencent's servers.
     */
    public void getUserInfo(IUiListener listener) {
        String openId = token.getOpenId();
        if (openId == null || openId.length() == 0) {
            listener.onError(new UiError(-1, "not signed in", null));
            return;
        }
        String defaultName = "QQ用户" + openId.substring(0, Math.min(6, openId.length()));
        String avatar = System.getProperty("jz.qq.avatar", "");
        JSONObject response = new JSONObject();
        try {
            response.put("ret", 0);
            response.put("nickname", System.getProperty("jz.qq.nickname", defaultName));
            response.put("gender", System.getProperty("jz.qq.gender", "男"));
            response.put("figureurl", avatar);
            response.put("figureurl_1", avatar);
            response.put("figureurl_2", avatar);
            response.put("figureurl_qq_1", avatar);
            response.put("figureurl_qq_2", avatar);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(new InfoCall(listener, response));
    }

    private static class InfoCall implements Runnable {
        private final IUiListener listener;
        private final JSONObject response;

        InfoCall(IUiListener listener, JSONObject response) {
            this.listener = listener;
            this.response = response;
        }

        @Override
        public void run() {
            listener.onComplete(response);
        }
    }
}
