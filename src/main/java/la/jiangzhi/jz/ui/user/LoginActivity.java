/*
 * Login screen that offers phone-and-password, QQ and Weibo sign-in. Each path writes the user
 * type, a login state of 1 and a cleared session flag into the account component. It then either
 * starts the login component or hands off to a third-party authorization, whose activity result is
 * forwarded back here. The outcome arrives as event 5 (load user info and return RESULT_OK) or
 * event 12 (clear the stored credentials and explain the session flag). Registration screens run
 * as child activities, and their results can either close this screen or start a login.
 */
package la.jiangzhi.jz.ui.user;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import la.jiangzhi.jz.App;
import la.jiangzhi.jz.DefaultAppInterface;
import la.jiangzhi.jz.R;
import account.AccountManager;
import account.LoginService;
import account.UserInfoManager;
import la.jiangzhi.jz.auth.qq.QQLoginHandler;
import la.jiangzhi.jz.auth.weibo.WeiboLoginHandler;
import la.jiangzhi.jz.crypto.Md5Utils;
import event.EventListener;
import la.jiangzhi.jz.ui.BaseNoTitleActivity;
import la.jiangzhi.jz.ui.utils.Validator;
import la.jiangzhi.jz.ui.widget.InputScrollView;

public class LoginActivity extends BaseNoTitleActivity implements
		View.OnClickListener, EventListener {
	private Button loginButton;
	private EditText telInput;
	private EditText passwordInput;
	private TextView registLink;
	private TextView findPasswordLink;
	private View qqLoginView;
	private View weiboLoginView;
	View closeButton;
	private InputScrollView scrollView;

	private WeiboLoginHandler weiboAuth;
	private QQLoginHandler qqAuth;
	AccountManager accountService;
	private UserInfoManager userInfoService;

	String phone;
	String password;

	private void initViews() {
		scrollView = (InputScrollView) this.findViewById(R.id.login_parent);
		scrollView.setLoginActivity(this);
		closeButton = this.findViewById(R.id.btn_close);
		closeButton.setOnClickListener(this);
		qqLoginView = this.findViewById(R.id.login_with_QQ);
		qqLoginView.setOnClickListener(this);
		weiboLoginView = this.findViewById(R.id.login_with_Weibo);
		weiboLoginView.setOnClickListener(this);
		loginButton = (Button) this.findViewById(R.id.login_button);
		loginButton.setOnClickListener(this);
		telInput = (EditText) this.findViewById(R.id.login_input_tel_number);
		telInput.addTextChangedListener(new PhoneTextWatcher(this));
		passwordInput = (EditText) this.findViewById(R.id.login_input_password);
		passwordInput.addTextChangedListener(new PasswordTextWatcher(this));
		registLink = (TextView) this.findViewById(R.id.login_regist);
		registLink.setOnClickListener(this);
		findPasswordLink = (TextView) this
				.findViewById(R.id.login_find_password);
		findPasswordLink.setOnClickListener(this);
	}

	private void startRegistOthers(int userType) {
		Intent intent = new Intent();
		intent.putExtra("user_type", userType);
		intent.setClass(this, RegistOthersActivity.class);
		this.startActivityForResult(intent, 3);
	}

	/**
	 * Enabled only when phone and password are both non-null and non-empty; format rules are left
	 * to checkInput at click time.
	 */
	final void updateLoginButton() {
		if (password == null || phone == null || password.equals("")
				|| phone.equals("")) {
			loginButton.setEnabled(false);
		} else {
			loginButton.setEnabled(true);
		}
	}

	private boolean checkInput() {
		boolean result = false;
		if (!Validator.isValidPhone(phone)) {
			this.getToastTip().show(R.string.error_telephone_number);
		} else if (!Validator.isValidPassword(password)) {
			this.getToastTip().show(R.string.error_password_length);
		} else {
			result = true;
		}

		return result;
	}

	/**
	 * The progress tip stays up until onEvent handles event 5 or 12, and the handlers for both
	 * dismiss it.
	 */
	final void doLogin() {
		this.getProgressTip().show(getString(R.string.progress_logining));
		DefaultAppInterface appInterface = (DefaultAppInterface) App.getApp()
				.getAppInterface();
		LoginService loginService = (LoginService) appInterface
				.getComponent("login");
		loginService.start();
	}

	private void startRegist() {
		Intent intent = new Intent();
		intent.setClass(this, RegistActivity.class);
		this.startActivityForResult(intent, 1);
	}

	private void startFindPassword() {
		Intent intent = new Intent();
		intent.setClass(this, FindPasswordActivity.class);
		this.startActivity(intent);
	}

	private void onLoginSuccess() {
		getProgressTip().dismiss();
		userInfoService.loadUserInfo();
		setResult(RESULT_OK);
		finish();
	}

	/**
	 * The old user type is read before the account is reset to type 0 with an empty account and
	 * password, because the 10012 branch needs it. The session flag picks the message: -20001 to
	 * -20003 show no network, and 10006 shows a wrong phone or password.
	 */
	private void onLoginError() {
		getProgressTip().dismiss();
		int oldType = accountService.getUserType();
		accountService.setUserType(0);
		accountService.setUserAccount("");
		accountService.setUserPwd("");
		int flag = accountService.getSessionFlag();
		switch (flag) {
		case -20003:
		case -20002:
		case -20001:
			getToastTip().show(R.string.error_no_network);
			break;
		case 10006:
			this.getToastTip().show(R.string.error_telephone_password);
			break;
		case 10012:
			// not for phone logins or an unset account type
			if (4 != oldType
					&& 0 != oldType) {
				// Request code 3 routes the registration result back through onActivityResult,
				// which then sets the returned type and logs in again.
				startRegistOthers(oldType);
			}
			break;
		default:
			getToastTip().show(R.string.error_login);
			break;
		}
	}

	@Override
	public void finish() {
		super.finish();
		this.overridePendingTransition(0, R.anim.activity_push_down_out);
	}

	/**
	 * Returns the area from the phone input to the login button with a 10-pixel margin on each
	 * side. Horizontal edges are in window coordinates and vertical edges are relative to the
	 * scroll view's top. Example: scroll view at y 100, input at (40, 300), button at (40, 600)
	 * sized 400 by 80 gives left 30, top 190, right 450, bottom 590.
	 */
	public Rect getShowRect() {
		Rect rect = new Rect();
		int[] parentLoc = new int[2];
		scrollView.getLocationInWindow(parentLoc);
		int[] inputloc = new int[2];
		telInput.getLocationInWindow(inputloc);
		int[] loginButtonLoc = new int[2];
		loginButton.getLocationInWindow(loginButtonLoc);
		rect.set(inputloc[0] - 10, inputloc[1] - parentLoc[1] - 10,
				loginButtonLoc[0] + loginButton.getWidth() + 10,
				loginButtonLoc[1] + loginButton.getHeight() - parentLoc[1] + 10);

		return rect;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 1 equals RESULT_FIRST_USER, which differs from RESULT_OK, and from either
		// registration screen it closes this screen as well.
		if (resultCode == 1
				&& (requestCode == 1 || requestCode == 3)) {
			finish();
			return;
		}
		// After a phone registration, the returned name and password go through the normal phone
		// login, including its input checks.
		if (resultCode == RESULT_OK && requestCode == 1) {
			phone = data.getStringExtra("name");
			password = data.getStringExtra("password");
			onLoginWithPhone();
		} else if (resultCode == RESULT_OK && requestCode == 3) {
			int type = data.getIntExtra("user_type", 0);
			accountService.setUserType(type);
			accountService
					.setLoginState(1);
			accountService.setSessionFlag(0);
			doLogin();
		} else {
			// Any other result is offered to both third-party handlers, each only if an earlier QQ
			// or Weibo attempt created it.
			if (qqAuth != null) {
				qqAuth.onActivityResult(requestCode, resultCode, data);
			}
			if (weiboAuth != null) {
				weiboAuth.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_close:
			this.finish();
			break;
		case R.id.login_regist:
			startRegist();
			break;
		case R.id.login_find_password:
			startFindPassword();
			break;
		case R.id.login_button:
			onLoginWithPhone();
			break;
		case R.id.login_with_QQ:
			onLoginWithQQ();
			break;
		case R.id.login_with_Weibo:
			onLoginWithWeibo();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered before the layout is set and removed in onDestroy, so events 5 and 12 reach
		// only a live activity.
		App.getApp().getEventNotifyCenter().addListener(12, this);
		App.getApp().getEventNotifyCenter().addListener(5, this);
		setContentView(R.layout.activity_login);
		initViews();

		DefaultAppInterface appInterface = (DefaultAppInterface) App.getApp()
				.getAppInterface();
		AccountManager accountService = (AccountManager) appInterface
				.getComponent("account");
		this.accountService = accountService;
		UserInfoManager userInfoService = (UserInfoManager) appInterface
				.getComponent("user_info");
		this.userInfoService = userInfoService;
	}

	@Override
	protected void onDestroy() {
		App.getApp().getEventNotifyCenter().removeListener(12, this);
		App.getApp().getEventNotifyCenter().removeListener(5, this);
		super.onDestroy();
	}

	@Override
	public void onEvent(int evtId, Object data) {
		switch (evtId) {
		case 5:
			onLoginSuccess();
			break;
		case 12:
			onLoginError();
			break;
		}
	}

	public void onLoginWithPhone() {
		if (!checkInput()) {
			return;
		}
		// Type 4 marks a phone login. The session flag goes back to 0 before each attempt, and
		// only the MD5 hex of the password is stored.
		accountService.setUserType(4);
		accountService.setLoginState(1);
		accountService.setSessionFlag(0);
		accountService.setUserAccount(this.phone);
		accountService.setUserPwd(Md5Utils.md5HexOfString(password));
		doLogin();
	}

	public void onLoginWithQQ() {
		closeButton.setEnabled(false);
		accountService.setUserType(1);
		accountService.setLoginState(1);
		accountService.setSessionFlag(0);
		// Created once and reused, so the handler that starts authorization is the same one that
		// receives the result forwarded by onActivityResult.
		if (qqAuth == null) {
			qqAuth = new QQLoginHandler(new QqLoginAuthListener(this));
		}
		accountService.authorizeQq(this, qqAuth);
	}

	public void onLoginWithWeibo() {
		closeButton.setEnabled(false);
		// Type 3 marks Weibo and type 1 marks QQ; onLoginError uses the stored type to decide
		// whether to open third-party registration.
		accountService.setUserType(3);
		accountService.setLoginState(1);
		accountService.setSessionFlag(0);

		if (weiboAuth == null) {
			weiboAuth = new WeiboLoginHandler(this, new LoginAuthListener(this));
		}
		accountService.authorizeWeibo(this, weiboAuth);

	}
}
