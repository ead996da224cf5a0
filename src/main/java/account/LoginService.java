/*
 * Drives login against the server through the cmd component and keeps account state in the account
 * component. start runs login on a new thread. login sends an encrypted login command, unless a
 * known user id has no session token; then a handshake goes first, and HandshakeCallback calls
 * login again once a key arrives. refresh, autoLogin and restoreLoginState all just call start,
 * and clearLogin calls logout.
 */
package account;

import android.os.Build;

import la.jiangzhi.jz.App;
import la.jiangzhi.jz.DefaultAppInterface;
import la.jiangzhi.jz.net.Command;
import la.jiangzhi.jz.net.ResultCallback;
import la.jiangzhi.jz.protocol.login.DeviceInfo;
import la.jiangzhi.jz.protocol.login.HeartbeatRequest;
import la.jiangzhi.jz.protocol.login.KeyResponse;
import la.jiangzhi.jz.protocol.login.LoginRequest;
import la.jiangzhi.jz.protocol.login.SessionRequest;
import la.jiangzhi.jz.util.AppVersionUtils;
import la.jiangzhi.jz.util.DensityUtil;
import la.jiangzhi.jz.util.DeviceUtils;
import la.jiangzhi.jz.util.NetworkUtils;
import la.jiangzhi.jz.util.TelecomUtils;

/**
 * Service class dealing with user authentication.
 */
public class LoginService {
    /**
     * Both components are fetched once in the constructor, so the app interface must have
     * registered account and cmd before a LoginService is built.
     */
    AccountManager account;
    CommandService cmd;

    public LoginService() {
        DefaultAppInterface appInterface = (DefaultAppInterface)App.getApp().getAppInterface();
        account = (AccountManager)appInterface.getComponent("account");
        cmd = (CommandService)appInterface.getComponent("cmd");
    }

    // build login request body.
    private LoginRequest buildLoginRequest() {
        App app = App.getApp();
        LoginRequest request = new LoginRequest();
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.platform = "Android";
        deviceInfo.osVersion = Build.VERSION.RELEASE;
        deviceInfo.osSdkInt = String.valueOf(Build.VERSION.SDK_INT);
        deviceInfo.memorySize = String.valueOf(DeviceUtils.getMemorySize());
        deviceInfo.mac = NetworkUtils.getMacAddress(app);
        deviceInfo.imei = DensityUtil.getImei(app);
        deviceInfo.hardware = DeviceUtils.getHardware();
        deviceInfo.channelId = AppVersionUtils.getChannelId();
        deviceInfo.telecomOper = TelecomUtils.getTelecomOper(app);
        deviceInfo.screenWidth = DensityUtil.getScreenWidth(app);
        deviceInfo.screenHeight = DensityUtil.getScreenHeight(app);
        request.clientInfo = deviceInfo;
        // Only the credentials vary by user type. Types 1 to 3 send the stored uid2 as openId,
        // type 4 also sends the stored password, and type 0 sends neither. Any other type leaves
        // both fields at the request's defaults.
        switch (account.getUserType()) {
        case 0:
            request.password = null;
            request.openId = null;
            break;
        case 1:
            request.password = null;
            request.openId = account.getUid2();
            break;
        case 2:
            request.password = null;
            request.openId = account.getUid2();
            break;
        case 3:
            request.password = null;
            request.openId = account.getUid2();
            break;
        case 4:
            request.password = account.getUserPwd();
            request.openId = account.getUid2();
            break;
        default:
            break;
        }
        return request;
    }

    // request handshake
    private void requestHandshake() {
        // With a token already stored, the handshake is skipped and login proceeds at once;
        // otherwise an empty SessionRequest starts the handshake.
        if (account.getSessionToken() != null && !account.getSessionToken().isEmpty()) {
            login();
        } else {
            SessionRequest req = new SessionRequest();
            ResultCallback<KeyResponse> cb = new HandshakeCallback(this);
            cmd.sendCmdEncryptedBody(Command.CMD_HANDSHAKE, req, true, false, cb);
        }
    }

    public void start() {
        (new Thread(new LoginTask(this))).start();
    }

    void login() {
        // build request body.
        LoginRequest request = buildLoginRequest();
        // A handshake is needed only when the user id is nonzero and no token is stored. For
        // example, user id 0 with no token still sends the login directly. On the handshake path,
        // the request built above is dropped, and login builds a new one after the handshake.
        if ((account.getUserId() != 0L) && (account.getSessionToken() == null || account.getSessionToken().isEmpty())) {
            requestHandshake();
        } else {
            cmd.sendCmdEncryptedBody(Command.CMD_LOGIN, request, true, false, new LoginCallback(this));
        }
    }

    public void logout() {
        HeartbeatRequest request = new HeartbeatRequest();
        // Logout uses the heartbeat request as its body, and its callback only logs the outcome,
        // leaving account state unchanged.
        cmd.sendCmdSecure(Command.CMD_LOGOUT, request, false, false, new LogoutCallback(this));
    }

    /**
     * Runs the handshake/login again, e.g. at start and when the network comes back.
     */
    public void refresh() {
        start();
    }

    /**
     * Called by CommandService when the server or the send queue wants a login first.
     */
    public void autoLogin() {
        start();
    }

    /**
     * After a logout the account is a guest again; this logs the guest in.
     */
    public void restoreLoginState() {
        start();
    }

    /**
     * Tells the server that the session ends.
     */
    public void clearLogin() {
        logout();
    }

}
