/*
 * Runs phone registration: the user enters nickname, gender, phone, SMS code and password, and
 * accepts the agreement. The get-code button calls requestVerifyCode, which sends the code request
 * and starts a 60-second countdown. Message 3 drives each tick through onHandleMessage and
 * updateCountDown, and countDown is the state they share; onResume restarts the tick from it. The
 * register button runs validateInput and then sends the registration command. onHandleMessage then
 * turns message 1 into an error toast by the code in arg1, or on message 2 returns the phone and
 * password to the caller and finishes.
 */
package la.jiangzhi.jz.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;

import la.jiangzhi.jz.App;
import la.jiangzhi.jz.DefaultAppInterface;
import la.jiangzhi.jz.R;
import account.CommandService;
import la.jiangzhi.jz.crypto.Md5Utils;
import la.jiangzhi.jz.net.Command;
import la.jiangzhi.jz.f.a.account.PhoneRequest;
import la.jiangzhi.jz.f.a.account.RegisterProfileRequest;
import la.jiangzhi.jz.ui.BaseActivity;
import la.jiangzhi.jz.ui.utils.Validator;

public class RegistActivity extends BaseActivity implements
		android.view.View.OnClickListener {

	/**
	 * Length of the code countdown in seconds; requestVerifyCode copies it into countDown before
	 * each request.
	 */
	private int totalCountDown = 60;
	/**
	 * Next second to display. Every call site passes countDown-- so the value passed is shown
	 * while the field already holds the following second. It starts at 0 and is reset to 0 when a
	 * countdown ends, so onResume then only restores the send_code label.
	 */
	private int countDown;

	/**
	 * 2 means male, any other value female; relayoutTitleBar starts it at 1 without touching the
	 * radios.
	 */
	private int gender;
	private EditText nickNameInput;
	private Button getVerifyButton;

	private Button registButton;
	private EditText phoneInput;
	private EditText verifyCodeInput;
	private EditText passwordInput;
	private EditText repeatPasswordInput;

	private RadioButton maleRadio;
	private RadioButton femaleRadio;

	CheckBox treatyCheckBox;

	/**
	 * Nothing in this class assigns these, so they stay null until set from outside; validateInput
	 * and the requests read them as the form values.
	 */
	String nickName;
	String phoneNumber;
	String verifyCode;
	String password;
	String repeatPassword;

	/**
	 * Request code for the agreement screen; onActivityResult ticks the checkbox when that screen
	 * returns RESULT_OK.
	 */
	public static final int REQ_AGREEMENT = 11;

	private void setGender(int gender) {
		this.gender = gender;
		if (this.gender == 2)
			this.maleRadio.setChecked(true);
		else
			this.femaleRadio.setChecked(true);
	}

	/**
	 * Shows one countdown tick. Above zero the button is disabled, its text comes from the
	 * count_down format with the number, and message 3 is requested with a 1000 ms delay so
	 * onHandleMessage calls back with the next value. Values 60 down to 1 are shown, and the call
	 * with 0 ends the run, resets countDown to 0 and restores send_code.
	 */
	private void updateCountDown(int seconds) {

		if (seconds <= 0) {
			this.countDown = 0;
			this.getVerifyButton.setEnabled(true);
			this.getVerifyButton.setText(this.getResources().getString(
					R.string.send_code));
		} else {
			this.getVerifyButton.setEnabled(false);
			String format = this.getResources().getString(R.string.count_down);
			this.getVerifyButton.setText(String.format(format, seconds));
			sendMessage(3, 0, 0, null, 1000L);
		}
	}

	/**
	 * Checks run in form order and only the first failure shows a toast. A null repeated password
	 * counts as a mismatch, and the agreement box is checked last.
	 */
	private boolean validateInput() {
		boolean result = false;

		if (!Validator.isValidNickname(nickName)) {
			getToastTip().show(R.string.error_nick_name_length);
		} else if (!Validator.isValidPhone(phoneNumber)) {
			getToastTip().show(R.string.error_telephone_number);
		} else if (!Validator.isSixDigitCode(verifyCode)) {
			getToastTip().show(R.string.error_verifycode);
		} else if (!Validator.isValidPassword(password)) {
			getToastTip().show(R.string.error_password_length);
		} else if (repeatPassword == null
				|| !repeatPassword.contentEquals(password)) {
			getToastTip().show(R.string.error_password_diff);
		} else if (!treatyCheckBox.isChecked()) {
			getToastTip().show(R.string.error_read_treaty);
		} else
			result = true;

		return result;
	}

	/**
	 * Binds each input, radio, button and the agreement checkbox; every text field gets its own
	 * watcher built with this activity. onCreate calls it after setContentView, because
	 * findViewById needs the layout.
	 */
	private void relayoutTitleBar() {
		nickNameInput = (EditText) findViewById(R.id.regist_input_nick_name);
		nickNameInput.addTextChangedListener(new RegistNickNameWatcher(this));

		maleRadio = (RadioButton) findViewById(R.id.regist_male);
		maleRadio.setOnClickListener(this);

		femaleRadio = (RadioButton) findViewById(R.id.regist_female);
		femaleRadio.setOnClickListener(this);
		gender = 1;

		phoneInput = (EditText) findViewById(R.id.regist_input_phone_number);
		phoneInput.addTextChangedListener(new RegistPhoneWatcher(this));

		verifyCodeInput = (EditText) findViewById(R.id.regist_input_verification);
		verifyCodeInput
				.addTextChangedListener(new RegistVerifyCodeWatcher(this));

		getVerifyButton = (Button) findViewById(R.id.regist_get_verification);
		getVerifyButton.setOnClickListener(this);

		passwordInput = (EditText) findViewById(R.id.regist_input_password);
		passwordInput.addTextChangedListener(new RegistPasswordWatcher(this));

		repeatPasswordInput = (EditText) findViewById(R.id.regist_repeate_input_password);
		repeatPasswordInput
				.addTextChangedListener(new RegistRepeatPasswordWatcher(this));

		registButton = (Button) findViewById(R.id.regist_button);
		registButton.setOnClickListener(this);

		treatyCheckBox = (CheckBox) findViewById(R.id.regist_checkbox);
		treatyCheckBox
				.setOnCheckedChangeListener(new RegistAgreementCheckedListener(
						this));
	}

	/**
	 * Only null and a length of 11 are checked here; Validator.isValidPhone runs only at submit.
	 * The countdown starts before the request is sent, so the button stays locked for the full run
	 * whatever the callback reports.
	 */
	private void requestVerifyCode() {
		if (phoneNumber == null || phoneNumber.length() != 11) {
			getToastTip().show(R.string.error_telephone_number);
		} else {
			countDown = totalCountDown;

			// Shows 60 and leaves countDown at 59 for the first delayed tick.
			updateCountDown(countDown--);

			getVerifyButton.setEnabled(false);
			PhoneRequest request = new PhoneRequest();
			request.phoneNum = phoneNumber;

			// The command service is looked up by the component key "cmd" on each call.
			CommandService cmdManager = (CommandService) ((DefaultAppInterface) App
					.getApp().getAppInterface())
					.getComponent("cmd");
			cmdManager.sendCmdSecure(Command.CMD_GET_VERIFY_CODE, request,
					true, false, new RegistVerifyCodeCallback(this));
		}
	}

	/**
	 * Builds the request only after validateInput passes; the progress tip stays up until
	 * onHandleMessage handles message 1 or 2.
	 */
	private void submitRegist() {
		if (validateInput()) {
			getProgressTip().show("", false);

			RegisterProfileRequest request = new RegisterProfileRequest();
			request.sex = gender;
			request.nickName = nickName;
			request.phoneNum = phoneNumber;
			// The request carries the MD5 hex digest of the password, not the typed text.
			request.password = Md5Utils.md5HexOfString(password);
			request.verifyCode = verifyCode;

			CommandService cmdManager = (CommandService) ((DefaultAppInterface) App
					.getApp().getAppInterface())
					.getComponent("cmd");
			cmdManager.sendCmdSecure(Command.CMD_REGISTE, request, true, false,
					new RegistResultCallback(this));
		}
	}

	final void openAgreement() {
		Intent intent = new Intent();
		intent.setClass(this, SettingsAgreeActivity.class);
		startActivityForResult(intent, REQ_AGREEMENT);
	}

	/**
	 * what 3 is the countdown tick, 1 a failed registration with its code in arg1, and 2 a
	 * successful one. Codes not listed fall back to the generic error_regist toast.
	 */
	@Override
	protected void onHandleMessage(Message msg) {
		switch (msg.what) {
		case 3:
			updateCountDown(countDown--);
			break;
		case 1:
			registButton.setEnabled(true);
			getProgressTip().dismiss();
			switch (msg.arg1) {
			case 10008:
				getToastTip().show(R.string.error_phone_number_has_regegisted);
				break;
			case 40007:
				getToastTip().show(R.string.error_nick_name_duplicate);
				break;
			case -4:
				getToastTip().show(R.string.error_telephone_number);
				break;
			case -5:
				getToastTip().show(R.string.error_nick_name);
				break;
			case -6:
				getToastTip().show(R.string.error_verify_code);
				break;
			default:
				getToastTip().show(R.string.error_regist);
			}
			break;
		case 2:
			getProgressTip().dismiss();

			// The caller receives the phone number under "name" and the typed password, not its
			// digest.
			Intent intent = new Intent();
			intent.putExtra("name", phoneNumber);
			intent.putExtra("password", password);
			setResult(RESULT_OK, intent);

			finish();
			break;
		}
	}

	@Override
	public void finish() {
		// The slide-out animation is set after super.finish() so that it applies to this close.
		super.finish();

		overridePendingTransition(R.anim.activity_push_right_in,
				R.anim.activity_push_right_out);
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
		case R.id.regist_get_verification:
			requestVerifyCode();
			break;
		case R.id.regist_button:
			submitRegist();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist);

		setRightBtnBg(R.drawable.ic_close, new RegistCancelClickListener(this));
		setTitleText(R.string.regist);

		relayoutTitleBar();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Pending ticks are removed first, so a resumed countdown does not run two ticks per
		// second. With countDown at 30 the call shows 30 and schedules the next tick; with 0 it
		// only shows the send_code label again.
		getHandler().removeMessages(3);
		
		if (countDown >= 0)
			updateCountDown(countDown--);
	}
}
