/*
 * Handles a successful QQ sign-in by loading the stored QQ token and passing its open id, access
 * token and expiry to the account service's QQ auth helper. It then runs the shared login success
 * path.
 */
package la.jiangzhi.jz.ui.user;

import la.jiangzhi.jz.App;
import la.jiangzhi.jz.auth.qq.QQTokenData;
import la.jiangzhi.jz.auth.qq.QQTokenStore;

class QqLoginAuthListener extends LoginAuthListener{
    
    final LoginActivity activity;
    
    QqLoginAuthListener(LoginActivity activity)
    {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onSuccess()
    {
        QQTokenData token = QQTokenStore.loadToken(App.getApp());
        activity.accountService.getQqAuthHelper().setOpenId(token.getOpenId());
        activity.accountService.getQqAuthHelper().setAccessToken(token.getToken(),
                token.getExpireIn());
        // super.onSuccess comes last, so doLogin runs with the helper already holding the token.
        super.onSuccess();
    }

}
