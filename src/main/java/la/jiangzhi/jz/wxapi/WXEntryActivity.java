/*
 * Receives callbacks from WeChat and closes itself quickly. onCreate and onNewIntent hand the
 * incoming intent to the authenticated account's API, which calls back onReq or onResp. Those
 * callbacks close the activity in every case except request type 3. A handler message sent 2000 ms
 * after creation also closes it, as a fallback when no callback does.
 */
package la.jiangzhi.jz.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

import la.jiangzhi.jz.App;
import la.jiangzhi.jz.DefaultAppInterface;
import account.AccountManager;
import la.jiangzhi.jz.log.Log;
import la.jiangzhi.jz.ui.BaseActivity;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

	public static final String TAG = "WXEntryActivity";
	public static final int DELAY_TIME = 2000;

	private IWXAPI wxApi;
	/**
	 * Identifies the delayed close message; onHandleMessage compares msg.what against this value.
	 */
	private int finishMessageId = 1000;

	@Override
	protected void onHandleMessage(Message msg) {
		if (msg.what == this.finishMessageId) {
			finishAndSaveResponse(null);
		}

		super.onHandleMessage(msg);
	}

	/**
	 * Passing 0 for both animations to overridePendingTransition right after finish makes the
	 * activity disappear without a transition.
	 */
	public void finishAndSaveResponse(BaseResp repResp) {
		super.finish();

		overridePendingTransition(0, 0);
	}

	@Override
	public AccountManager getAccountService() {
		return (AccountManager) ((DefaultAppInterface) App.getApp()
				.getAppInterface()).getComponent("account");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.wxApi = getAccountService().getAuthAccount().getWxApi();
		// The API parses the intent and calls onReq or onResp on this activity.
		this.wxApi.handleIntent(this.getIntent(), this);

		getHandler().sendEmptyMessageDelayed(this.finishMessageId, 2000);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		Log.i(TAG, "new intent");

		// setIntent makes later getIntent calls return this intent instead of the one that started
		// the activity.
		setIntent(intent);
		this.wxApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		if (req == null) {
			finishAndSaveResponse(null);
		} else {
			Log.i(TAG, "weixin request type:" + req.getType()
					+ " transaction:" + req.transaction);

			switch (req.getType()) {
			// Type 3 keeps the activity open until the delayed close message arrives; every other
			// type closes it at once.
			case 3:

				break;
			default:
				finishAndSaveResponse(null);
				break;
			}
		}
	}

	@Override
	public void onResp(BaseResp resp) {
		if (resp == null) {
			finishAndSaveResponse(null);
		} else {
			Log.i(
					TAG,
					String.format(
							"weixin respond type:%d error code:%d %s, transaction:%s",
							resp.getType(), resp.errCode, resp.errStr,
							resp.transaction));

			switch (resp.errCode) {
			default:
				finishAndSaveResponse(resp);
				break;

			}
		}
	}
}
