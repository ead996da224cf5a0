/*
 * Runs Weibo single sign-on and maps its outcome onto an AuthCallback. The constructor builds the
 * auth settings and an SSO handler for one activity. WeiboSessionManager.authorize2 starts
 * authorization with this object as listener, and onActivityResult passes the activity result back
 * to the SSO handler. onComplete saves a valid token through WeiboTokenStore before it reports
 * success.
 */
package la.jiangzhi.jz.auth.weibo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;

import la.jiangzhi.jz.ActivityCallback;
import la.jiangzhi.jz.App;
import la.jiangzhi.jz.auth.AuthCallback;
import la.jiangzhi.jz.log.Log;

public class WeiboLoginHandler implements WeiboAuthListener, ActivityCallback {
    /**
     * Permissions requested at authorization, as one comma-separated list.
     */
    final static String SCOPE =
            "email,direct_messages_read,direct_messages_write,"
                    + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                    + "follow_app_official_microblog," + "invitation_write";


    private AuthCallback callback;
    private WeiboAuth weiboAuth;
    private SsoHandler ssoHandler;
    
    public WeiboLoginHandler(Activity activity, AuthCallback callback) {
        this.callback = callback;
        weiboAuth = new WeiboAuth(activity, "YOUR_WEIBO_APP_KEY", "http://www.app.example", SCOPE);
        ssoHandler = new SsoHandler(activity, weiboAuth);
    }
    
    public SsoHandler getSsoHandler() {
        return ssoHandler;
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ssoHandler.authorizeCallBack(requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Intent intent) {
        
    }

    @Override
    public void onSaveInstanceState(Bundle out) {
        
    }

    @Override
    public void onCancel() {
        if (callback != null) {
            callback.onCancel();
        }
    }

    @Override
    public void onComplete(Bundle values) {
        Oauth2AccessToken token = Oauth2AccessToken.parseAccessToken(values);
        // A reply without a valid session is reported through its code field: a numeric code such
        // as "123" reports 123, while a missing or non-numeric code reports -1.
        if (token.isSessionValid()) {
            WeiboTokenStore.saveToken(App.getApp(), token);
            if (callback != null) {
                callback.onSuccess();
            }
        } else {
            String code = values.getString("code");
            if (callback != null) {
                int errorCode = -1;
                try {
                    errorCode = Integer.valueOf(code);
                } catch (NumberFormatException e) {
                    // no numeric code; report the generic error
                }
                callback.onError(errorCode);
            }
            // The code is logged even when there is no callback.
            Log.e("WeiboLoginHandler", "Obtained the code: " + code);
        }
    }

    @Override
    public void onWeiboException(WeiboException e) {
        // SDK exceptions always report -1; a message is logged only when an exception object is
        // given.
        if (callback != null) {
            callback.onError(-1);
        }
        if (e != null) {
            Log.e("WeiboLoginHandler", e.getMessage(), e);
        }
    }
}
