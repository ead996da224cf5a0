/*
 * Registers the app with the WeChat SDK. On any broadcast it receives, it takes the API object
 * from the account component's authenticated account and passes it to the static registration
 * helper, which callers can also invoke directly.
 */
package la.jiangzhi.jz.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;

import la.jiangzhi.jz.App;
import la.jiangzhi.jz.DefaultAppInterface;
import account.AccountManager;
import la.jiangzhi.jz.log.Log;

public class AppRegister extends BroadcastReceiver {
	
	public static void registerWxApp(Context context, IWXAPI api) {
		api.registerApp("YOUR_WEIXIN_APP_ID");
		Log.i("AppRegister", "receiver wei xin");
	}

	public static void registerWeixin(Context context, IWXAPI api) {
		registerWxApp(context, api);
	}
	
	/**
	 * Looks up the component registered under "account" and casts it, so a component of any other
	 * type throws ClassCastException.
	 */
	public AccountManager getAccountService() {
		return  (AccountManager) ((DefaultAppInterface) App.getApp()
				.getAppInterface()).getComponent("account");
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i("AppRegister", "receiver broad cast from wei xin");
		registerWxApp(context, getAccountService().getAuthAccount().getWxApi());
	}

}
