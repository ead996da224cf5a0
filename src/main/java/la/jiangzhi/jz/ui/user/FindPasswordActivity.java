/*
 * Runs the forgotten-password screen: the user requests a verification code for a phone number,
 * then submits the code with a new password. Requesting a code starts a 60-second button countdown
 * driven by delayed handler message 3, which onResume restarts. The reset request waits for
 * message 2 (success, closes the screen) or 1 (failure), and message 4 reports an invalid phone
 * and ends the countdown.
 */
package la.jiangzhi.jz.ui.user;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import la.jiangzhi.jz.App;
import la.jiangzhi.jz.DefaultAppInterface;
import la.jiangzhi.jz.R;
import account.CommandService;
import la.jiangzhi.jz.crypto.Md5Utils;
import la.jiangzhi.jz.net.Command;
import la.jiangzhi.jz.f.a.account.PhoneRequest;
import la.jiangzhi.jz.f.a.account.RegisterRequest;
import la.jiangzhi.jz.ui.BaseActivity;
import la.jiangzhi.jz.ui.utils.Validator;

public class FindPasswordActivity extends BaseActivity implements
		View.OnClickListener {
	private EditText telInput;
	private EditText codeInput;
	private EditText newPasswordInput;
	private EditText repeatInput;
	private Button getCodeButton;
	private Button resetButton;

	/**
	 * Seconds left on the get-code button, and 0 means idle. Callers pass the current value and
	 * then post-decrement it.
	 */
	private int countDown;
	private int countDownSeconds = 60;

	private CommandService cmdService;

	String tel;
	String code;
	String newPassword;
	String repeatPassword;

	/**
	 * A positive count disables the button, shows the seconds left and schedules the next tick one
	 * second later. Zero or less ends the countdown and re-enables the button. Example: countDown
	 * 60 shows 60 and leaves 59 stored, so the last visible tick shows 1 and the next tick passes
	 * 0 and resets.
	 */
	private void updateCountDown(int count) {
		if (count <= 0) {
			countDown = 0;
			getCodeButton.setEnabled(true);
			getCodeButton
					.setText(getResources().getString(R.string.send_code));
		} else {
			getCodeButton.setEnabled(false);
			String countDownTip = getResources().getString(R.string.count_down);
			getCodeButton.setText(String.format(countDownTip, count));
			sendMessage(3, 0, 0, null, 1000L);
		}
	}

	/**
	 * Checks run in order and only the first failure is shown as a toast. They read the String
	 * fields, not the EditTexts, so those fields must hold the current input.
	 */
	private boolean checkInput() {
		boolean result = false;
		if (!Validator.isValidPhone(tel)) {
			getToastTip().show(R.string.error_telephone_number);
		} else if (!Validator.isSixDigitCode(code)) {
			getToastTip().show(R.string.error_verifycode);
		} else if (!Validator.isValidPassword(newPassword)) {
			getToastTip().show(R.string.error_password_length);
		} else if (repeatPassword == null
				|| !repeatPassword.contentEquals(newPassword)) {
			getToastTip().show(R.string.error_password_diff);
		} else {
			result = true;
		}

		return result;
	}

	private void relayoutTitleBar() {
		telInput = (EditText) this.findViewById(R.id.password_input_tel_number);
		telInput.addTextChangedListener(new TelTextWatcher(this));
		codeInput = (EditText) this.findViewById(R.id.password_input_code);
		codeInput.addTextChangedListener(new CodeTextWatcher(this));
		getCodeButton = (Button) this
				.findViewById(R.id.password_get_code_button);
		getCodeButton.setOnClickListener(this);

		newPasswordInput = (EditText) this
				.findViewById(R.id.password_new_input);
		newPasswordInput.addTextChangedListener(new NewPasswordTextWatcher(
				this));
		repeatInput = (EditText) this.findViewById(R.id.password_repeate_input);
		repeatInput.addTextChangedListener(new RepeatPasswordTextWatcher(this));

		resetButton = (Button) this.findViewById(R.id.password_reset_button);
		resetButton.setOnClickListener(this);
	}

	/**
	 * Rejects any tel that is not 11 characters before the countdown starts, so the button locks
	 * only when a request is actually sent.
	 */
	private void requestVerifyCode() {
		if (tel == null || tel.length() != 11) {
			getToastTip().show(R.string.error_telephone_number);
			return;
		}
		countDown = countDownSeconds;
		updateCountDown(countDown--);
		tel = telInput.getText().toString();
		PhoneRequest request = new PhoneRequest();
		request.phoneNum = tel;
		cmdService.sendCmdSecure(Command.CMD_GET_VERIFY_CODE, request, true,
				false, new FindPasswordVerifyCodeCallback(this));
	}

	private void submitReset() {
		if (this.checkInput()) {
			getProgressTip().show("");
			RegisterRequest request = new RegisterRequest();
			request.phoneNum = tel;
			// Only the MD5 hex of the new password is sent; the verification code goes as typed.
			request.password = Md5Utils.md5HexOfString(newPassword);
			request.verifyCode = code;
			cmdService.sendCmdSecure(Command.CMD_FORGET_PASSWORD, request,
					true, false, new FindPasswordChangeCallback(this));
		}
	}

	@Override
	protected void onHandleMessage(Message msg) {
		switch (msg.what) {
		case 3:
			updateCountDown(countDown--);
			break;
		// updateCountDown(0) re-enables the button and sets countDown to 0, so a tick still in the
		// queue only repeats the reset.
		case 4:
			getToastTip().show(R.string.error_telephone_invalid);
			updateCountDown(0);
			break;
		case 2:
			getProgressTip().dismiss();
			getToastTip().show(R.string.suc_password_change);
			this.finish();
			break;
		case 1:
			getProgressTip().dismiss();
			getToastTip().show(R.string.error_password_change);
			break;
		}
	}

	@Override
	public void finish() {
		super.finish();
		this.overridePendingTransition(R.anim.activity_push_right_in,
				R.anim.activity_push_right_out);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.password_reset_button:
			submitReset();
			break;
		case R.id.password_get_code_button:
			requestVerifyCode();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_password);
		setTitleText(R.string.find_password);

		relayoutTitleBar();

		DefaultAppInterface appInterface = (DefaultAppInterface) App.getApp()
				.getAppInterface();
		CommandService cmdService = (CommandService) appInterface
				.getComponent("cmd");
		this.cmdService = cmdService;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Removes any queued tick before running one at once, so coming back to the screen never
		// leaves two countdown loops; with countDown at 0 this only restores the idle button.
		getHandler().removeMessages(3);
		if (countDown >= 0) {
			updateCountDown(countDown--);
		}
	}
}
