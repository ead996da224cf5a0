/*
 * Thin facade over the stored Weibo token. Every call reloads the token from WeiboTokenStore, so
 * it reflects the latest save or clear. authorize2 and logout2 start SSO login and a server logout
 * through WeiboLoginHandler and WeiboLogoutHandler.
 */
package la.jiangzhi.jz.auth.weibo;

import android.app.Activity;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.openapi.LogoutAPI;

import la.jiangzhi.jz.App;
import la.jiangzhi.jz.auth.AuthListener;

public class WeiboSessionManager {
    public Oauth2AccessToken getToken() {
        return WeiboTokenStore.loadToken2(App.getApp());
    }

    public Oauth2AccessToken getAccessToken() {
        return getToken();
    }

    public void authorize2(Activity activity, WeiboLoginHandler loginHandler) {
        loginHandler.getSsoHandler().authorize(loginHandler);
    }

    public void logout2(AuthListener listener) {
        new LogoutAPI(getToken()).logout(new WeiboLogoutHandler(listener));
    }


    public boolean isSessionValid2() {
        return getToken().isSessionValid();
    }
}
