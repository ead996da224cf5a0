/*
 * Turns the QQ login result into an AuthCallback outcome. onActivityResult hands the login result
 * intent to the SDK with this object as listener. onComplete saves the token, expiry and open id
 * through QQTokenStore and reports success. Any other outcome is reported as an error or a cancel.
 */
package la.jiangzhi.jz.auth.qq;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import la.jiangzhi.jz.ActivityCallback;
import la.jiangzhi.jz.App;
import la.jiangzhi.jz.AppConfig;
import la.jiangzhi.jz.auth.AuthCallback;
import la.jiangzhi.jz.log.Log;

import org.json.JSONObject;

public class QQLoginHandler implements IUiListener, ActivityCallback {
    private AuthCallback callback;
    
    public QQLoginHandler(AuthCallback callback) {
        this.callback = callback;
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the request and result pair 10100 and 10101 is forwarded; other activity results
        // are ignored here.
        if (requestCode == 10100 && resultCode == 10101) {
            Tencent.handleResultData(data, this);
            Log.d("QQLoginHandler", "-->onActivityResult handle logindata");
        }
    }
    
    @Override
    public void onNewIntent(Intent intent) {}
    
    @Override
    public void onSaveInstanceState(Bundle out) {}
    
    @Override
    public void onCancel() {
        if (callback != null) {
            callback.onCancel();
        }
    }

    @Override
    public void onComplete(Object obj) {
        JSONObject json = (JSONObject) obj;
        // Success needs a non-empty reply whose access_token, expires_in and openid are all
        // present and non-empty. A missing key throws, the exception is swallowed, and control
        // drops to the error -1 path below.
        if (json != null && json.length() > 0) {
            try {
                String token = json.getString("access_token");
                String expireIn = json.getString("expires_in");
                String openId = json.getString("openid");

                if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expireIn)
                        && !TextUtils.isEmpty(openId)) {
                    QQTokenData qqToken = new QQTokenData(openId, token, expireIn);
                    // The token is saved before onSuccess, so a callback that calls restoreToken
                    // already sees the new values.
                    QQTokenStore.saveToken(App.getApp(), qqToken);
                    if (AppConfig.DEBUG) {
                        Log.v("QQLoginHandler", "token=[***],openId=[" + openId + "]");
                    }
                    if (callback != null)
                        callback.onSuccess();
                    return;
                }
            } catch (Exception e) {
            }
        }
        if (callback != null) {
            callback.onError(-1);
        }
    }

    @Override
    public void onError(UiError e) {
        if (callback != null) {
            // Forwards the SDK's own error code rather than -1.
            callback.onError(e.errorCode);
        }
    }

}
