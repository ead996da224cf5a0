/*
 * Lets a user sign in with a phone number and password or through QQ, Weibo or WeChat, and routes
 * failed third-party logins to registration. Each login button sets a login type on the account
 * service and starts that login. The outcome comes back through the app event center, where
 * onEvent turns event 5 into onLoginSuccess and event 12 into onLoginFailed. Results of the
 * registration screens return through onActivityResult, which closes this screen, retries the
 * login or hands the result to the QQ and Weibo auth objects. The close button's enabled state
 * doubles as a guard: third-party logins disable it and onResume enables it again.
 */
package la.jiangzhi.jz.ui.user.login;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import la.jiangzhi.jz.App;
import la.jiangzhi.jz.AppInterface;
import la.jiangzhi.jz.R;
import la.jiangzhi.jz.auth.qq.QqAuth;
import la.jiangzhi.jz.auth.weibo.WeiboAuth;
import la.jiangzhi.jz.codec.PackageUtils;
import la.jiangzhi.jz.event.EventNotifyListener;
import la.jiangzhi.jz.log.Log;
import la.jiangzhi.jz.security.PasswordEncoder;
import la.jiangzhi.jz.service.AccountManager;
import la.jiangzhi.jz.service.UserInfoManager;
import la.jiangzhi.jz.ui.BaseNoTitleActivity;
import la.jiangzhi.jz.ui.user.FindPasswordActivity;
import la.jiangzhi.jz.ui.user.RegistActivity;
import la.jiangzhi.jz.ui.user.RegistOthersActivity;
import la.jiangzhi.jz.ui.utils.ClickTracker;
import la.jiangzhi.jz.ui.utils.InputValidator;
import la.jiangzhi.jz.ui.widget.InputScrollView;
import la.jiangzhi.jz.wxapi.WxApi;
import la.jiangzhi.jz.wxapi.WxNotInstalledException;

public class LoginActivity extends BaseNoTitleActivity implements
        View.OnClickListener, EventNotifyListener, ActivityEventListener {

    /**
     * Raw phone number and password, not yet encoded; null until set, which updateLoginButton
     * treats the same as empty.
     */
    String telNumber, password;

    private EditText telEditText = null;
    private EditText passwordEditText = null;
    /**
     * Besides closing the screen, its enabled state marks a third-party login in progress, and
     * onLoginWithWx refuses to start while it is disabled.
     */
    View closeView;
    private View qqLoginView, weiboLoginView, wxLoginView;
    private Button loginButton;
    private TextView registView;
    private TextView findPasswordView;
    private InputScrollView inputScrollView;

    AccountManager accountManager;
    private UserInfoManager userInfoManager;

    /**
     * Created lazily on first use and kept so onActivityResult can forward SDK results to them;
     * null if that login was never tried.
     */
    private WeiboAuth weiboAuth;
    private QqAuth qqAuth;

    /**
     * Set in onCreate and cleared in finish, so it reports whether a login screen is open.
     */
    public static boolean sIsShowing = false;

    private void initViews() {
        inputScrollView = (InputScrollView) findViewById(R.id.login_parent);
        inputScrollView.setActivityEventListener(this);

        closeView = findViewById(R.id.btn_close);
        closeView.setOnClickListener(this);

        qqLoginView = findViewById(R.id.login_with_QQ);
        qqLoginView.setOnClickListener(this);

        weiboLoginView = findViewById(R.id.login_with_Weibo);
        weiboLoginView.setOnClickListener(this);

        wxLoginView = findViewById(R.id.login_with_wx);
        wxLoginView.setOnClickListener(this);

        loginButton = (Button) findViewById(R.id.login_button);
        loginButton.setOnClickListener(this);

        telEditText = (EditText) findViewById(R.id.login_input_tel_number);
        telEditText.addTextChangedListener(new PhoneTextWatcher(this));

        passwordEditText = (EditText) findViewById(R.id.login_input_password);
        passwordEditText
                .addTextChangedListener(new PasswordTextWatcher(this));

        registView = (TextView) findViewById(R.id.login_regist);
        registView.setOnClickListener(this);

        findPasswordView = (TextView) findViewById(R.id.login_find_password);
        findPasswordView.setOnClickListener(this);
    }

    /**
     * Opens third-party registration for the given login type with request code 3, which
     * onActivityResult matches. RegistOthersActivity.sIsShowing is set before the launch so a
     * repeated failure event cannot stack another copy; if it is already set, only a log line is
     * written.
     */
    private void startRegistOthers(int type) {
        if (RegistOthersActivity.sIsShowing) {
            Log.e("LoginActivity", "registOthering");
        } else {
            RegistOthersActivity.sIsShowing = true;

            Intent intent = new Intent();
            intent.putExtra("user_type", type);
            intent.setClass(this, RegistOthersActivity.class);
            startActivityForResult(intent, 3);
        }
    }

    /**
     * Enables the login button only when both fields are non-null and non-empty; for example
     * telNumber "138" with password "" keeps it disabled. Format checks are left to checkInput.
     */
    final void updateLoginButton() {
        if (password == null || telNumber == null || password.equals("")
                || telNumber.equals("")) {
            loginButton.setEnabled(false);
        } else {
            loginButton.setEnabled(true);
        }
    }

    /**
     * Checks the phone first, then the password, and shows only the first failing toast; returns
     * true only when both pass.
     */
    private boolean checkInput() {
        if (!InputValidator.isValidPhone(telNumber)) {
            getToastTip().show(R.string.error_telephone_number);
            return false;
        }

        if (!InputValidator.isValidPassword(password)) {
            getToastTip().show(R.string.error_password_length);
            return false;
        }

        return true;
    }

    /**
     * Shows the progress tip and starts the login with whatever type and credentials were already
     * set on the account service; the tip is hidden later by the event 5 or event 12 handlers.
     */
    final void doLogin() {
        getProgressTip().show(getString(R.string.progress_logining));

        AppInterface app = (AppInterface) App.getApp().getAppInterface();
        accountManager.login();
    }

    private void openRegist() {
        Intent intent = new Intent();
        intent.setClass(this, RegistActivity.class);
        // Request code 1: a successful registration returns the new credentials, and
        // onActivityResult logs in with them.
        startActivityForResult(intent, 1);
    }

    private void openFindPassword() {
        Intent intent = new Intent();
        intent.setClass(this, FindPasswordActivity.class);
        startActivity(intent);
    }

    private void onLoginSuccess() {
        getProgressTip().hide();

        // Refreshes the cached user info for the new account, then returns RESULT_OK to the caller
        // and closes.
        userInfoManager.refresh();

        setResult(RESULT_OK);
        finish();
    }

    private void onLoginFailed() {
        getProgressTip().hide();
        // Maps the account service's error code to a toast. Codes -20001 to -20003 share the
        // network message, and any unlisted code gets the generic login error. For 10012, phone
        // logins (type 4) and type 0 show nothing at all.
        int type = accountManager.getUserType();
        switch (accountManager.getErrorCode()) {
        case 10006:
            getToastTip().show(R.string.error_telephone_password);
            break;

        case 10012:
            // account not registered yet: third-party logins go on to registration
            if (4 != type && type != 0) {
                startRegistOthers(type);
            }

            break;

        case -20003:
        case -20002:
        case -20001:
            getToastTip().show(R.string.error_no_network);
            break;
        default:
            getToastTip().show(R.string.error_login);
            break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Replaces the exit animation with a slide-down and clears the showing flag.
        overridePendingTransition(0, R.anim.activity_push_down_out);

        sIsShowing = false;
    }

    @Override
    public Rect getShowRect() {
        Rect rect = new Rect();

        int[] p = new int[2];

        inputScrollView.getLocationInWindow(p);
        int top = p[1];

        telEditText.getLocationInWindow(p);
        int left = p[0] - 20;
        int topInput = p[1];

        int[] p2 = new int[2];
        loginButton.getLocationInWindow(p2);

        rect.set(left, topInput - top - 20, p2[0] + loginButton.getWidth() + 20,
                p2[1] + loginButton.getHeight() - top + 20);

        return rect;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result code of 1 from either registration (request 1) or third-party registration
        // (request 3) closes this screen as well.
        if (resultCode == 1
                && (requestCode == 1 || requestCode == 3)) {
            finish();
        } else if (resultCode == RESULT_OK && requestCode == 1) {
            // Registration returns the credentials in the extras "name" and "password". They go
            // through the same validation and encoding as a typed login.
            telNumber = data.getStringExtra("name");
            password = data.getStringExtra("password");

            onLoginWithPhone();
        } else if (resultCode == RESULT_OK && requestCode == 3) {
            // Only the login type from the result is set before retrying; it defaults to 0 when
            // the extra is absent.
            accountManager.setLoginType(data.getIntExtra("user_type", 0));
            doLogin();
        } else {
            // Any other result, including those from the QQ and Weibo SDK screens, goes to
            // whichever auth objects exist.
            if (null != qqAuth) {
                qqAuth.onActivityResult(requestCode, resultCode, data);
            }
            if (null != weiboAuth) {
                weiboAuth.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Every click is tracked by view id before dispatch, including ids with no handler.
        ClickTracker.track(this, v.getId());

        switch (v.getId()) {
        case R.id.btn_close:
            finish();
            break;
        case R.id.login_with_QQ:
            onLoginWithQQ();
            break;
        case R.id.login_with_Weibo:
            onLoginWithWeibo();
            break;
        case R.id.login_with_wx:
            onLoginWithWx();
            break;
        case R.id.login_button:
            onLoginWithPhone();
            break;
        case R.id.login_regist:
            openRegist();
            break;
        case R.id.login_find_password:
            openFindPassword();
            break;
        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Marked showing first. The two event codes registered next are unregistered with the same
        // codes in onDestroy.
        sIsShowing = true;

        // 12: login failed, 5: login succeeded
        App.getApp().getEventNotifyCenter()
                .register(12, this);
        App.getApp().getEventNotifyCenter()
                .register(5, this);

        setContentView(R.layout.activity_login, true, R.color.titlebar_bg);

        initViews();

        AppInterface app = (AppInterface) App.getApp().getAppInterface();
        accountManager = (AccountManager) app
                .getService("account");
        userInfoManager = (UserInfoManager) app
                .getService("user_info");
    }

    @Override
    protected void onDestroy() {
        App.getApp().getEventNotifyCenter()
                .unregister(12, this);
        App.getApp().getEventNotifyCenter()
                .unregister(5, this);

        super.onDestroy();
    }

    @Override
    public void onEvent(int eventCode, Object obj) {
        switch (eventCode) {
        case 5:
            // Event 5 counts as success only when the account service reports a non-zero login
            // state; otherwise it is ignored.
            if (accountManager.getLoginState() != 0)
                onLoginSuccess();
            break;
        case 12:
            onLoginFailed();
            break;
        default:
            break;
        }
    }

    public void onLoginWithPhone() {
        if (checkInput()) {
            // Type 4 marks a phone login. The password is encoded before it is handed to the
            // account service.
            accountManager.setLoginType(4);

            accountManager.setAccount(telNumber);
            accountManager.setPassword(PasswordEncoder.encode(password));
            doLogin();
        }
    }

    public void onLoginWithQQ() {
        // QQ login needs the QQ app installed; without it, only a toast is shown and the close
        // button stays enabled.
        if (!PackageUtils.isQqInstalled(this)) {
            getToastTip().show(R.string.qq_not_installed);
        } else {
            closeView.setEnabled(false);
            accountManager.setLoginType(1);

            if (qqAuth == null) {
                qqAuth = new QqAuth(new QqAuthListener(this));
            }

            accountManager.loginWithQq(this, qqAuth);
        }
    }

    public void onLoginWithWeibo() {
        closeView.setEnabled(false);
        accountManager.setLoginType(3);

        if (weiboAuth == null) {
            // Unlike QQ and WeChat, Weibo login starts with no install check and no in-progress
            // guard.
            weiboAuth = new WeiboAuth(this, new AuthListener(this));
        }
        accountManager.loginWithWeibo(this, weiboAuth);
    }

    public void onLoginWithWx() {
        // Runs only while the close button is enabled, so a second tap during a pending
        // third-party login does nothing. The WeChat auth request is sent first; if WeChat is
        // missing, the toast shows and no state changes.
        if (closeView.isEnabled()) {
            try {
                WxApi.startAuth(getAccountService().getWxConfig().getAppId());
            } catch (WxNotInstalledException e) {
                getToastTip().show(R.string.wx_not_installed);
                return;
            }

            closeView.setEnabled(false);
            accountManager.setLoginType(2);
            accountManager.loginWithWx(this, new AuthListener(this));
        }
    }

    @Override
    protected void onResume() {
        // Re-enables the close button whenever the screen returns to the foreground, which ends
        // the in-progress guard once a third-party login screen has closed.
        closeView.setEnabled(true);
        super.onResume();
    }
}
