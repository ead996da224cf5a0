/*
 * Registers an account that signed in through a third-party platform chosen by the user_type
 * extra: 1 reads the QQ account, 2 the Weixin open id, and 3 the Weibo token. onCreate fetches the
 * account, user-info and command components, binds the form, registers a receiver tied to this
 * activity's handler, and asks the platform for profile data. When message 100 or 300 arrives,
 * fillUserInfo prefills the nickname and gender and the receiver is dropped. Submitting checks the
 * nickname and agreement, sends the profile with the platform open id, and on message 2 returns
 * user_type to the caller.
 */
package la.jiangzhi.jz.ui.user;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;

import la.jiangzhi.jz.App;
import la.jiangzhi.jz.DefaultAppInterface;
import la.jiangzhi.jz.R;
import account.AccountManager;
import account.CommandService;
import account.UserInfoManager;
import la.jiangzhi.jz.auth.AuthManager;
import la.jiangzhi.jz.auth.qq.QQAccountUtils;
import la.jiangzhi.jz.auth.weibo.WEIBOAccountUtils;
import la.jiangzhi.jz.log.Log;
import la.jiangzhi.jz.net.Command;
import la.jiangzhi.jz.f.a.account.UserProfile;
import la.jiangzhi.jz.ui.BaseActivity;
import la.jiangzhi.jz.ui.utils.Validator;

public class RegistOthersActivity extends BaseActivity implements
		android.view.View.OnClickListener {

	private int countDownSeconds = 60;

	/**
	 * 2 means male, any other value female; relayoutTitleBar sets 1 and fillUserInfo may replace
	 * it.
	 */
	private int gender;
	private EditText nickNameInput;

	private Button registButton;

	private RadioButton maleRadio;
	private RadioButton femaleRadio;
	CheckBox treatyCheckBox;

	/**
	 * Not assigned in this class; it stays null until set from outside.
	 */
	String nickName;;
	/**
	 * Platform code from the intent, or -1 when the extra is missing.
	 */
	private int userType;

	private AccountManager accountManager;
	private CommandService cmdManager;
	private UserInfoManager userInfoManager;

	/**
	 * Non-null only while registered with LocalBroadcastManager. It is set to null on
	 * unregistering so that onDestroy never unregisters it twice.
	 */
	BroadcastReceiver resultReceiver;

	public static final int REQ_AGREEMENT = 11;

	private void setGender(int gender) {
		this.gender = gender;
		if (this.gender == 2)
			this.maleRadio.setChecked(true);
		else
			this.femaleRadio.setChecked(true);
	}

	/**
	 * Only the nickname and the agreement are checked; this form has no phone, code or password.
	 */
	private boolean validateInput() {
		boolean result = false;

		if (!Validator.isValidNickname(nickName)) {
			getToastTip().show(R.string.error_nick_name_length);
		} else if (!treatyCheckBox.isChecked()) {
			getToastTip().show(R.string.error_read_treaty);
		} else
			result = true;

		return result;
	}

	private void relayoutTitleBar() {
		nickNameInput = (EditText) findViewById(R.id.regist_input_nick_name);
		nickNameInput.addTextChangedListener(new NickNameTextWatcher(this));

		maleRadio = (RadioButton) findViewById(R.id.regist_male);
		maleRadio.setOnClickListener(this);

		femaleRadio = (RadioButton) findViewById(R.id.regist_female);
		femaleRadio.setOnClickListener(this);
		gender = 1;

		registButton = (Button) findViewById(R.id.regist_button);
		registButton.setOnClickListener(this);

		treatyCheckBox = (CheckBox) findViewById(R.id.regist_checkbox);
		treatyCheckBox
				.setOnCheckedChangeListener(new RegistOthersAgreementCheckedListener(
						this));
	}

	/**
	 * A null or empty auth nickname leaves the field unchanged, and any prefilled text gets the
	 * cursor at its end. Gender is always taken from userInfoManager.
	 */
	private void fillUserInfo() {
		String nickname = userInfoManager.getAuthNickname();
		if (nickname != null && !nickname.isEmpty()) {
			nickNameInput.setText(nickname);
			nickNameInput.setSelection(nickNameInput.length());
		}

		setGender(userInfoManager.getGender());
	}

	/**
	 * The open id comes from the account that matches userType and is left unset for any other
	 * type. The head picture is the icon URL held by userInfoManager.
	 */
	private void submitRegist() {
		if (validateInput()) {
			getProgressTip().show("", false);

			UserProfile request = new UserProfile();
			request.sex = gender;
			request.nickName = nickName;
			request.userType = userType;
			request.headPic = userInfoManager.getIconUrl();

			switch (userType) {
			case 1:
				request.openId = accountManager.getQqAccount().getOpenId();
				break;
			case 2:
				request.openId = accountManager.getWeixinOpenId();
				break;
			case 3:
				request.openId = accountManager.getWeiboAccount()
						.getAccessToken().getUid();
				break;
			default:
			}

			cmdManager.sendCmdSecure(Command.CMD_REGISTE_OTHERS, request, true,
					false, new RegistOthersResultCallback(this));
		}
	}

	final void openAgreement() {
		Intent intent = new Intent();
		intent.setClass(this, SettingsAgreeActivity.class);
		startActivityForResult(intent, REQ_AGREEMENT);
	}

	/**
	 * Only types 1 and 3 start a fetch. Type 2 requests nothing here, so its form keeps the
	 * defaults unless a 100 or 300 message still arrives.
	 */
	private void fetchThirdPartyUserInfo() {
		switch (userType) {
		case 1:
			QQAccountUtils.fetchUserInfo();
			break;
		case 3:
			WEIBOAccountUtils.fetchUserInfo();
			break;
		}
	}

	/**
	 * what 1 is a failed registration with its code in arg1, 2 a success, and 100 or 300 means the
	 * profile data is ready.
	 */
	@Override
	protected void onHandleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			registButton.setEnabled(true);
			getProgressTip().dismiss();
			switch (msg.arg1) {
			case 40007:
				getToastTip().show(R.string.error_nick_name_duplicate);
				break;
			case -5:
				getToastTip().show(R.string.error_nick_name);
				break;
			default:
				getToastTip().show(R.string.error_regist);
			}
			break;
		case 2:
			getProgressTip().dismiss();

			Intent intent = new Intent();
			intent.putExtra("user_type", userType);
			setResult(RESULT_OK, intent);

			finish();
			break;
		case 100:
		case 300:
			fillUserInfo();
			// The receiver is unregistered after the first profile message, so the form is
			// prefilled from that message once.
			if (resultReceiver != null) {
				LocalBroadcastManager.getInstance(App.getApp())
						.unregisterReceiver(resultReceiver);
				resultReceiver = null;
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQ_AGREEMENT:
			if (resultCode == RESULT_OK)
				treatyCheckBox.setChecked(true);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.regist_male:
			setGender(2);
			break;
		case R.id.regist_female:
			setGender(1);
			break;
		case R.id.regist_button:
			submitRegist();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A missing extra gives -1, which is logged and finishes the activity.
		this.userType = getIntent().getIntExtra("user_type", -1);
		if (-1 == this.userType) {
			Log.i("RegistOthersActivity", "mUserType error mUsertype = "
					+ this.userType);
			finish();
		}

		setContentView(R.layout.activity_regist_others);

		setRightBtnBg(R.drawable.ic_close,
				new RegistOthersCancelClickListener(this));
		setTitleText(R.string.regist);
		hideLeftBtn();

		// The components are fetched here so they are set before a profile message can reach
		// fillUserInfo and before submitRegist runs.
		DefaultAppInterface appInterface = (DefaultAppInterface) App.getApp()
				.getAppInterface();
		accountManager = (AccountManager) appInterface
				.getComponent("account");
		userInfoManager = (UserInfoManager) appInterface
				.getComponent("user_info");
		cmdManager = (CommandService) appInterface
				.getComponent("cmd");

		relayoutTitleBar();

		// The receiver is registered before the fetch starts, so a quick reply is not missed.
		resultReceiver = AuthManager.registerInfoReceiver(this.userType,
				getHandler());

		fetchThirdPartyUserInfo();
	}

	@Override
	protected void onDestroy() {
		// Unregisters the receiver only if no profile message has done so already.
		if (resultReceiver != null) {
			LocalBroadcastManager.getInstance(App.getApp()).unregisterReceiver(
					resultReceiver);
			resultReceiver = null;
		}
		super.onDestroy();
	}
}
