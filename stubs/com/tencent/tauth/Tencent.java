// Stand-in for the Tencent QQ connect SDK (com.tencent.tauth): no SDK is served by any registry.
// The real SDK signs in and shares through the QQ app or Tencent's servers; this one contacts no
// network address and answers on the main thread itself:
// - login completes at once with {openid, access_token, expires_in}. The openid is the Java system
//   property jz.qq.openid; without it, a fixed id derived from the app's package name and the
//   device's ANDROID_ID (32 upper-case hex digits). The access token is a new random one at each
//   sign-in and lasts TOKEN_LIFETIME seconds.
// - shareToQQ and shareToQzone accept the message and complete with {ret: 0}.
// - handleResultData reads an activity result carrying KEY_RESPONSE (a JSON text).
// The signed-in user's profile is answered by com.tencent.connect.UserInfo.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class Tencent {

    /** Extra of an activity result: the JSON text of the answer, for handleResultData. */
    public static final String KEY_RESPONSE = "key_response";

    /** Lifetime of an issued access token, in seconds (90 days). */
    static final long TOKEN_LIFETIME = 7776000L;

    private final Context context;
    private final QQToken token;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private Tencent(String appId, Context context) {
        this.context = context;
        this.token = new QQToken();
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context);
    }

    public static void handleResultData(Intent data, IUiListener listener) {
        String response = data != null ? data.getStringExtra(KEY_RESPONSE) : null;
        if (response == null) {
            listener.onCancel();
            return;
        }
        try {
            listener.onComplete(new JSONObject(response));
        } catch (JSONException e) {
            listener.onError(new UiError(-4, "bad response", response));
        }
    }

    public QQToken getQQToken() {
        return token;
    }

    public String getOpenId() {
        return token.getOpenId();
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    /**
     * expiresIn is in seconds from now, as the sign-in answer gives it.
     */
    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000L);
    }

    public boolean isSessionValid() {
        return token.getAccessToken() != null && token.getAccessToken().length() > 0
                && token.getOpenId() != null && token.getOpenId().length() > 0
                && System.currentTimeMillis() < token.getExpireTime();
    }

    /**
     * scope and activity are ignored; the real SDK uses them to open QQ or a sign-in page and asks
     * for the permissions in scope.
     */
    public void login(Activity activity, String scope, IUiListener listener) {
        String openId = System.getProperty("jz.qq.openid");
        if (openId == null) {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            openId = UUID.nameUUIDFromBytes(("qq|" + context.getPackageName() + "|" + androidId).getBytes())
                    .toString().replace("-", "").toUpperCase();
        }
        String accessToken = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        setOpenId(openId);
        setAccessToken(accessToken, String.valueOf(TOKEN_LIFETIME));
        JSONObject response = new JSONObject();
        try {
            response.put("ret", 0);
            response.put("openid", openId);
            response.put("access_token", accessToken);
            response.put("expires_in", String.valueOf(TOKEN_LIFETIME));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        handler.post(new CompleteCall(listener, response));
    }

    public void logout(Context context) {
        token.setOpenId(null);
        token.setAccessToken(null, 0L);
    }

    /**
     * params are not read, so every share succeeds, while the real SDK reports a share with
     * missing required fields through onError.
     */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        handler.post(new CompleteCall(listener, shareAnswer()));
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        handler.post(new CompleteCall(listener, shareAnswer()));
    }

    private static JSONObject shareAnswer() {
        JSONObject response = new JSONObject();
        try {
            response.put("ret", 0);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return response;
    }

    /**
     * Hands an answer to a listener on the main thread.
     */
    private static class CompleteCall implements Runnable {
        private final IUiListener listener;
        private final Object response;

        CompleteCall(IUiListener listener, Object response) {
            this.listener = listener;
            this.response = response;
        }

        @Override
        public void run() {
            listener.onComplete(response);
        }
    }
}
