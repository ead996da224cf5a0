/*
 * Handles the server reply to a Weibo logout request. Only a JSON reply whose result field is
 * "true" clears the stored Weibo token, resets the account user type to 0, saves the account and
 * calls onFinish. An empty reply, any other result, a request error or an IO failure calls
 * onCancel instead.
 */
package la.jiangzhi.jz.auth.weibo;

import android.text.TextUtils;

import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import la.jiangzhi.jz.App;
import la.jiangzhi.jz.DefaultAppInterface;
import account.AccountManager;
import la.jiangzhi.jz.auth.AuthListener;
import la.jiangzhi.jz.log.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class WeiboLogoutHandler implements RequestListener {

    private AuthListener callback;
    public WeiboLogoutHandler(AuthListener callback) {
        this.callback = callback;
    }
    
    @Override
    public void onComplete4binary(ByteArrayOutputStream responseOS) {

    }

    @Override
    public void onComplete(String response) {
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject obj = new JSONObject(response);
                String value = obj.getString("result");
                // Local state is cleared only after the server confirms, so a logout that is not
                // confirmed keeps the stored token.
                if ("true".equalsIgnoreCase(value)) {
                    WeiboTokenStore.clearToken(App.getApp());
                    AccountManager accountManager = (AccountManager) ((DefaultAppInterface) App.getApp().getAppInterface()).getComponent("account");
                    accountManager.setUserType(0);
                    accountManager.saveToPrefs();
                    if (callback != null) {
                        callback.onFinish();
                    }
                } else {
                    if (callback != null) {
                        callback.onCancel();
                    }
                }
            } catch (JSONException e) {
                // A reply that is not JSON or lacks result is only logged, and neither onFinish
                // nor onCancel is called.
                Log.e("WeiboLogoutHandler" ,e.getMessage(), e);
            }
        } else {
            if (callback != null) {
                callback.onCancel();
            }
        }
    }

    @Override
    public void onError(WeiboException e) {
        if (callback != null) {
            callback.onCancel();
        }
    }

    @Override
    public void onIOException(IOException e) {
        if (callback != null) {
            callback.onCancel();
        }
    }

}
