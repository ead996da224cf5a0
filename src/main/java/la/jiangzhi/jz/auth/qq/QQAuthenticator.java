/*
 * Wraps a single Tencent SDK client for QQ login and session state. restoreToken copies a token
 * saved by QQTokenStore back into the client, and login starts the SDK login flow for an activity.
 * The remaining methods pass straight through to the same client.
 */
package la.jiangzhi.jz.auth.qq;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import la.jiangzhi.jz.App;
import la.jiangzhi.jz.AppConfig;
import la.jiangzhi.jz.log.Log;

public class QQAuthenticator {
    private Tencent tencent;

    public QQAuthenticator() {
        // The client is created once per authenticator, and every other method reads or changes
        // this instance.
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", App.getApp());
    }

    public QQToken getQQToken() {
        return tencent.getQQToken();
    }

    public Tencent getTencent() {
        return tencent;
    }

    public String getOpenId() {
        return tencent.getOpenId();
    }

    public void restoreToken() {
        // loadToken returns "" and "0" rather than null for absent entries, so on an empty store
        // these null checks still pass and the client is given the empty token, expiry and id.
        QQTokenData token = QQTokenStore.loadToken(App.getApp());

        String value = token.getToken();
        String expireIn = token.getExpireIn();
        if (value != null && expireIn != null) {
            setAccessToken(value, expireIn);
        }

        String openId = token.getOpenId();
        if (openId != null) {
            setOpenId(openId);
        }
        // Debug logs mask the token as *** when it is non-empty, while the expiry and open id are
        // logged as they are.
        if (AppConfig.DEBUG) {
            Log.v("QQAuthenticator", "restoreQQToken:token=[" + (TextUtils.isEmpty(value) ? "" : "***")
                    + "],expireIn=[" + expireIn + "],openId=[" + openId + "]");
        }
    }

    /**
     * Returns without calling the SDK when the activity is finishing, and logs and swallows any
     * exception from the SDK login, so the caller gets no error from this method in either case.
     */
    public void login(Activity activity, IUiListener listener) {
        if (activity.isFinishing()) {
            Log.e("QQAuthenticator", "activity is finish when login with qq.");
            return;
        }
        try {
            tencent.login(activity, "all", listener);
        } catch (Exception e) {
            Log.e("QQAuthenticator", "", e);
        }
    }

    public void logout(Context context) {
        tencent.logout(context);
    }

    public void setOpenId(String openId) {
        tencent.setOpenId(openId);
    }

    public void setAccessToken(String value, String expireIn) {
        tencent.setAccessToken(value, expireIn);
    }

    public void setToken(String value, String expireIn) {
        setAccessToken(value, expireIn);
    }

    public boolean isSessionValid() {
        return tencent.isSessionValid();
    }

}
