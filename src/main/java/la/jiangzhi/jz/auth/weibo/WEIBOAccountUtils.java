/*
 * Holds Weibo profile fields in a static instance and starts the profile request. fetchUserInfo
 * creates a fresh instance before the request and reads the Weibo token from the account
 * component. It then asks UsersAPI.show for the token's uid, and WeiboUserInfoListener fills the
 * instance from the reply.
 */
package la.jiangzhi.jz.auth.weibo;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.openapi.legacy.UsersAPI;

import la.jiangzhi.jz.App;
import la.jiangzhi.jz.DefaultAppInterface;
import account.AccountManager;
import account.UserInfoManager;

public class WEIBOAccountUtils {
    String location;
    boolean male;
    String nickname;
    String screenName;
    String avatarUrl;
    static WEIBOAccountUtils instance;

    private WEIBOAccountUtils() {
    }

    public static void clearInstance() {
        instance = null;
    }

    public static void fetchUserInfo() {
        DefaultAppInterface app = (DefaultAppInterface) App.getApp().getAppInterface();
        AccountManager accountManager = (AccountManager) app.getComponent("account");
        UserInfoManager userInfo = (UserInfoManager) app.getComponent("user_info");
        
        instance = new WEIBOAccountUtils();
        Oauth2AccessToken token = accountManager.getWeiboAccount().getToken();
        // The uid is a string on the token; a null or non-numeric uid throws NumberFormatException
        // here, after the instance is replaced but before any request.
        long uid = Long.valueOf(token.getUid()).longValue();
        UsersAPI usersAPI = new UsersAPI(token);
        usersAPI.show(uid, new WeiboUserInfoListener(userInfo));
    }

}
