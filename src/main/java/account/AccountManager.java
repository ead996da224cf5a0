/*
 * Holds the signed-in user's id, type, account name, password, session token and login state. The
 * first four are persisted encrypted in the "user_pref" preferences, with the device id appended
 * before encryption. loadFromPrefs rebuilds an instance from those entries and saveToPrefs writes
 * them back. initAuthProvider must run before any QQ, Weibo or WeChat accessor, since each of them
 * goes through the AuthManager it creates. The user type picks the provider for logout,
 * isAuthValid and getUid2, and changes of login state or user id fire numbered events through the
 * app's event center.
 */
package account;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.tauth.IUiListener;

import la.jiangzhi.jz.App;
import la.jiangzhi.jz.AppConfig;
import la.jiangzhi.jz.auth.AuthListener;
import la.jiangzhi.jz.auth.AuthManager;
import la.jiangzhi.jz.auth.wechat.WXApiProvider;
import la.jiangzhi.jz.auth.qq.QQAccountUtils;
import la.jiangzhi.jz.auth.qq.QQAuthenticator;
import la.jiangzhi.jz.auth.qq.QQTokenStore;
import la.jiangzhi.jz.auth.weibo.WEIBOAccountUtils;
import la.jiangzhi.jz.auth.weibo.WeiboLoginHandler;
import la.jiangzhi.jz.auth.weibo.WeiboSessionManager;
import la.jiangzhi.jz.auth.weibo.WeiboTokenStore;
import la.jiangzhi.jz.crypto.SecurityUtils;
import la.jiangzhi.jz.util.DeviceInfo;
import la.jiangzhi.jz.log.Log;

public class AccountManager{    
	private java.lang.String userAccount; //账号
    private long userId;
    private java.lang.String userPwd;
    /**
     * isAuthValid and getUid2 also handle types 2 and 4, and loadFromPrefs falls back to 0 when
     * the stored type can't be parsed.
     */
    private int userType; // 0 游客, 1 qq账号, 3 微博账号
    private AuthManager authProvider;

    /**
     * isLoggedOut is true only at 0, and CommandService.canSendCmd uses it to let ordinary
     * commands out, so 0 is the state that opens the send gate; the constructor and logout both
     * start from 1.
     */
    private volatile int loginState;
    private volatile int sessionFlag;
    /**
     * Key for encrypting ordinary commands; null until set, and cleared on logout or when
     * setUserId moves away from a non-zero id.
     */
    private String sessionToken;

    // default key, used for the handshake and for the first login
    private static String key = "YOUR_DEFAULT_KEY";

    public synchronized int getUserType(){
        return this.userType;
    }

    public WXApiProvider getAuthAccount(){
        return authProvider.getSession();
    }

    public synchronized long getUserId(){
        return this.userId;
    }

    public synchronized String getSessionToken(){
        return this.sessionToken;
    }

    /**
     * Loads the saved account from the "user_pref" preferences.
     * */
    public static AccountManager loadFromPrefs() {
        App app = App.getApp();
        SharedPreferences prefs = app.getSharedPreferences("user_pref",
                Context.MODE_PRIVATE);
        AccountManager account = new AccountManager();
        String did = DeviceInfo.getDeviceId(App.getApp());

        // Each entry was saved as encrypt(value + deviceId), so decrypting and deleting every
        // occurrence of the device id gives the value back: user id 42 on device id "abc" is
        // stored as encrypt("42abc") and read as "42". A missing entry keeps 0.
        String strUserId = prefs.getString("user_id", null);
        if (strUserId == null) {
            account.setUserId(0);
        } else {
            // Only NumberFormatException is caught, so decrypted text that is not a plain number
            // after stripping the device id falls back to 0.
            try {
                strUserId = SecurityUtils.decrypt(strUserId);
                strUserId= strUserId.replace(did, "");
                account.setUserId(Long.valueOf(strUserId));
            } catch (NumberFormatException e) {
                //解密失败
                account.setUserId(0);
            }
        }
        String strUserType = prefs.getString("user_type", null);
        if (strUserType == null) {
            account.setUserType(0);
        } else {
            try {
                strUserType = SecurityUtils.decrypt(strUserType);
                strUserType= strUserType.replace(did, "");
                account.setUserType(Integer.valueOf(strUserType));
            } catch (NumberFormatException e) {
                //解密失败
                account.setUserType(0);
            }
        }

        // Account and password have no parse step: whatever text remains after removing the device
        // id is kept, and missing entries become empty strings.
        String strAccount = prefs.getString("user_account", null);
        if (strAccount == null) {
            account.setUserAccount("");
        }else{
            strAccount = SecurityUtils.decrypt(strAccount);
            strAccount = strAccount.replace(did, "");
            account.setUserAccount(strAccount);
        }

        String strPwd = prefs.getString("user_pwd", null);
        if (strPwd == null) {
            account.setUserPwd("");
        }else{
            strPwd = SecurityUtils.decrypt(strPwd);
            strPwd = strPwd.replace(did, "");
            account.setUserPwd(strPwd);
        }
        if(AppConfig.DEBUG) {
            Log.v("AccountService", "readFromFile:userId=["
                    +account.getUserId()+"],userType=["+account.getUserType()
                    +"],userAccount=["+account.getUserAccount()+"],userPwd=[***]");
        }
        // The provider is created last, so the returned instance is ready for getQqAccount,
        // getWeiboAccount and getAuthAccount.
        account.initAuthProvider();
        return account;
    }

    public QQAuthenticator getQqAccount() {
        return authProvider.getQqAuthHelper();
    }

    public WeiboSessionManager getWeiboAccount() {
        return authProvider.getWeiboAuthHelper();
    }

    public AccountManager() {
        this.userId = 0;
        this.userType = 0;
        this.userAccount = "";
        this.userPwd = "";
        this.loginState = 1;
        this.sessionFlag = 0;
        this.sessionToken = null;
    }

    public void initAuthProvider() {
        authProvider = new AuthManager();
    }

    public synchronized void setUserType(int userType){
        this.userType = userType;
    }
    /**
     * Moving between two different ids when the old one is non-zero fires event 6 and drops the
     * session token, since the token belonged to the previous id. Going from 0 to 42 keeps the
     * token and fires nothing, while going from 42 to 0 does both.
     */
    public synchronized void setUserId(long userId){
        long oldId = this.userId;
        this.userId = userId;
        if(oldId != this.userId && oldId!=0){
            App.getApp().getEventNotifyCenter().notifyEvent(6);
            this.sessionToken=null;
        }
    }

    public void authorizeQq(final Activity activity, IUiListener listener) {
        this.getQqAccount().login(activity,listener);
    }
    public void authorizeWeibo(final Activity activity, WeiboLoginHandler loginHandler) {
        this.getWeiboAccount().authorize2(activity, loginHandler);
    }

    public void logout(Context context, AuthListener mListener) {
        AuthCallbackWrapper wrapper = new AuthCallbackWrapper(mListener);
        // Only types 1 and 3 have provider cleanup; the Weibo logout gets the wrapper so its
        // callbacks reach the caller's listener.
        switch(this.userType){
            case 1:
                this.getQqAccount().logout(context);
                QQTokenStore.clearToken(context);
                QQAccountUtils.clearInstance();
                break;
            case 3:
                this.getWeiboAccount().logout2(wrapper);
                WeiboTokenStore.clearToken(context);
                WEIBOAccountUtils.clearInstance();
                break;
        }
        this.setLoginState(1);
        this.setSessionFlag(0);
        // Fields are reset directly rather than through setUserId, so event 6 does not fire here.
        // The cleared values are saved before wrapper.onStart notifies the listener and fires
        // event 4.
        this.userAccount="";
        this.userId = 0;
        this.userPwd = "";
        this.userType = 0;
        this.sessionToken = null;
        saveToPrefs();
        wrapper.onStart();
    }

    public synchronized void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public synchronized boolean isLoggedOut() {
        return loginState == 0;
    }

    public synchronized int getSessionFlag() {
        return this.sessionFlag;
    }

    /**
     * The key is static and shared by all instances; getKeyForCmd uses it for the handshake and
     * for a login while the user id is 0.
     */
    public synchronized String getKey(){
        return this.key;
    }

    /**
     * Mirror of loadFromPrefs: each value gets the device id appended, is encrypted and is stored
     * under the same four keys. Numbers are written as decimal text, so type 3 becomes encrypt("3"
     * + deviceId).
     */
    public void saveToPrefs(){
        //save session info
        App app = App.getApp();
        SharedPreferences prefs = app.getSharedPreferences("user_pref",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = prefs.edit();

        String did = DeviceInfo.getDeviceId(App.getApp());
        String strSave = String.valueOf(userId) + did;
        strSave = SecurityUtils.encrypt(strSave);
        ed.putString("user_id", strSave);

        strSave = String.valueOf(userType) + did;
        strSave = SecurityUtils.encrypt(strSave);
        ed.putString("user_type", strSave);

        strSave = userAccount;
        // A null account or password skips the device id suffix and is passed to encrypt as it is.
        if(userAccount != null) {
            strSave += did;
        }
        strSave = SecurityUtils.encrypt(strSave);
        ed.putString("user_account", strSave);

        strSave = userPwd;
        if(userPwd != null) {
            strSave += did;
        }
        strSave = SecurityUtils.encrypt(strSave);
        ed.putString("user_pwd", strSave);

        // commit writes synchronously, so the entries are stored by the time the method returns.
        ed.commit();
    }

    public synchronized void setLoginState(int state) {
        this.loginState = state;
        // State 0 fires event 5 and state 2 fires event 12; any other state fires nothing.
        if (loginState == 0) {
            // 通知界面进行其它处理
            App.getApp().getEventNotifyCenter().notifyEvent(5);
        }
        if (loginState == 2) {
            App.getApp().getEventNotifyCenter().notifyEvent(12);
        }
    }

    public synchronized void setUserAccount(String userAccount){
        this.userAccount = userAccount;
    }

    /**
     * True only for type 0; needLogin returns the same value.
     */
    public boolean isGuest(){
        if(userType == 0){
            return true;
        }else{
            return false;
        }
    }

    public synchronized String getUserAccount(){
        return this.userAccount;
    }

    public synchronized void setSessionFlag(int sessionFlag){
        this.sessionFlag = sessionFlag;
    }

    public synchronized void setUserPwd(String userPwd){
        this.userPwd = userPwd;
    }

    /**
     * Types 0 and 4 count as valid without asking a provider, and type 2 never does. Types 1 and 3
     * ask the QQ or Weibo session, and any other type stays false. CommandService's send methods
     * stop with code 10002 when this is false.
     */
    public boolean isAuthValid(){
        boolean result = false;
        switch(this.userType){
            case 0:
                result = true;
                break;
            case 1:
                result = this.getQqAccount().isSessionValid();
                break;
            case 2:
                result = false;
                break;
            case 3:
                result = this.getWeiboAccount().isSessionValid2();
                break;
            case 4:
                result = true;
                break;
        }
        return result;
    }

    public synchronized String getUserPwd(){
        return this.userPwd;
    }
    
    /**
     * Returns the QQ open id for type 1, the Weibo token's uid for type 3 and the account name for
     * type 4. For 0, 2 or any other type it returns null.
     */
    public String getUid2() {
        String id=null;
        switch(this.userType){
        case 1:
            id = this.getQqAccount().getOpenId();
            break;
        case 3:
            id = this.getWeiboAccount().getToken().getUid();
            break;
        case 4:
            id = this.getUserAccount();
            break;
        }
        return id;
    }    
    
    /**
     * Login state 0, the state a finished login sets (isLoggedOut reads the same state).
     */
    public boolean isLoggedIn() {
        return isLoggedOut();
    }

    /**
     * isLogin agrees with isLoggedIn, while isNotLoggedIn and isNotLogin are both its negation, so
     * all four read login state 0.
     */
    public boolean isLogin() {
        return isLoggedIn();
    }

    public boolean isNotLoggedIn() {
        return !isLoggedIn();
    }

    public boolean isNotLogin() {
        return !isLoggedIn();
    }

    /**
     * Guests have to log in before acting as a user.
     */
    public boolean needLogin() {
        return isGuest();
    }

    /**
     * getQq and getQqAuthHelper return the same authenticator as getQqAccount, and getWx the same
     * provider as getAuthAccount.
     */
    public QQAuthenticator getQq() {
        return getQqAccount();
    }

    public QQAuthenticator getQqAuthHelper() {
        return getQqAccount();
    }

    public WXApiProvider getWx() {
        return getAuthAccount();
    }

    /**
     * The id that the login request sends as sOpenId (see getUid2).
     */
    public String getWeixinOpenId() {
        return getUid2();
    }

    /**
     * The third-party authorization succeeded; the account waits for the server login (state 1).
     */
    public void markLoggedIn() {
        setLoginState(1);
    }

    /**
     * setStatus, setMode and setProgress forward to setUserType, setLoginState and setSessionFlag,
     * so setMode(0) and setMode(2) fire the same events as setLoginState.
     */
    public void setStatus(int userType) {
        setUserType(userType);
    }

    public void setMode(int state) {
        setLoginState(state);
    }

    public void setProgress(int sessionFlag) {
        setSessionFlag(sessionFlag);
    }
}
