/*
 * Holds QQ profile fields in a static instance and starts the profile request. fetchUserInfo reads
 * the QQ token from the account component and hands the reply to a QQInfoListener. That listener
 * builds a fresh instance and fills it, and clearInstance drops it again.
 */
package la.jiangzhi.jz.auth.qq;

import com.tencent.connect.UserInfo;

import la.jiangzhi.jz.App;
import la.jiangzhi.jz.DefaultAppInterface;
import account.AccountManager;
import account.UserInfoManager;

public class QQAccountUtils {
    boolean male;
    String figureUrl;
    String figureUrl1;
    String figureUrl2;
    String figureUrlQq1;
    String figureUrlQq2;
    String nickname;
    /**
     * Starts null; QQInfoListener replaces it with a new object on each reply it parses.
     */
    static QQAccountUtils instance;
    QQAccountUtils() {
    }

    public static void clearInstance() {
        instance = null;
    }

    // 获取QQ的昵称，头像
    public static void fetchUserInfo() {
        DefaultAppInterface app = (DefaultAppInterface) App.getApp().getAppInterface();
        AccountManager accountManager = (AccountManager) app.getComponent("account");
        UserInfoManager userInfo = (UserInfoManager) app.getComponent("user_info");
        UserInfo info = new UserInfo(null, accountManager.getQqAccount().getQQToken());
        info.getUserInfo(new QQInfoListener(userInfo));
    }

}
