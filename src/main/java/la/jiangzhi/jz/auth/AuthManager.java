/*
 * Holds authentication helpers for three platforms, each created on first request and kept for the
 * life of this instance. When the QQ helper is first built, it restores a saved token. A static
 * method registers a local broadcast receiver that wraps the caller's Handler and listens for a
 * platform's account-info action.
 */
package la.jiangzhi.jz.auth;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;

import la.jiangzhi.jz.App;
import la.jiangzhi.jz.auth.wechat.WXApiProvider;
import la.jiangzhi.jz.auth.qq.QQAccountUtils$GetQQInfoReceiver;
import la.jiangzhi.jz.auth.qq.QQAuthenticator;
import la.jiangzhi.jz.auth.weibo.WEIBOAccountUtils$GetWeiBoInfoReceiver;
import la.jiangzhi.jz.auth.weibo.WeiboSessionManager;

public class AuthManager {
    private WXApiProvider session;
    private QQAuthenticator qqAuthHelper;
    private WeiboSessionManager weiboAuthHelper;

    // authType 1 is QQ, 3 is Weibo
    public static BroadcastReceiver registerInfoReceiver(int authType, Handler handler) {
        // Type 1 listens for the QQ action and type 3 for the Weibo action. For any other type, no
        // action is added and the receiver stays null, and that null is what gets registered and
        // returned.
        IntentFilter filter = new IntentFilter();
        BroadcastReceiver receiver = null;
        switch (authType) {
            case 1:
                filter.addAction("action_get_qq_info");
                receiver = new QQAccountUtils$GetQQInfoReceiver(handler);
                break;
            case 3:
                filter.addAction("action_get_weibo_info");
                receiver = new WEIBOAccountUtils$GetWeiBoInfoReceiver(handler);
                break;
        }
        // Registers with the app-wide LocalBroadcastManager, so App.getApp() must already be set.
        // Unregistering later requires the returned receiver.
        LocalBroadcastManager.getInstance(App.getApp()).registerReceiver(receiver, filter);
        return receiver;
    }

    public WXApiProvider getSession() {
        if (session == null) {
            session = new WXApiProvider();
        }
        return session;
    }

    public QQAuthenticator getQqAuthHelper() {
        if (qqAuthHelper == null) {
            qqAuthHelper = new QQAuthenticator();
            // Runs once, when the helper is first built, so only the first call pays for restoring
            // the token.
            qqAuthHelper.restoreToken();
        }
        return qqAuthHelper;
    }

    public WeiboSessionManager getWeiboAuthHelper() {
        if (weiboAuthHelper == null) {
            weiboAuthHelper = new WeiboSessionManager();
        }
        return weiboAuthHelper;
    }
}
