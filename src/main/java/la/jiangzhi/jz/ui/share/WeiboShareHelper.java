/*
 * Wraps the Weibo share API for one activity. It creates and registers the API in the constructor,
 * reports what the installed client supports, sends text alone or text with an image, and receives
 * responses as the handler. BaseShareDialog calls ensureWeiboInstalled, tryRegisterApp and
 * getWeiboSupportLevel in that order, stopping at the first failure. Responses arrive through
 * onNewIntent, or through onSaveInstanceState using the activity's intent.
 */
package la.jiangzhi.jz.ui.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.exception.WeiboShareException;

import la.jiangzhi.jz.ActivityCallback;

public class WeiboShareHelper implements IWeiboHandler.Response,ActivityCallback {

	private Activity activity;
	private IWeiboShareAPI api = null;

	public WeiboShareHelper(Activity activity) {
		super();
		this.activity = activity;
		// registerApp runs here, and tryRegisterApp calls it again after the environment check.
		api = WeiboShareSDK.createWeiboAPI(activity, "YOUR_WEIBO_APP_KEY");
		api.registerApp();
	}

	public int getWeiboSupportLevel() {
		// For example, a client reporting 10400 gives MULTI_MESSAGE_SUPPORT, 10000 gives
		// SINGLE_MESSAGE_SUPPORT, and a client without the API gives NO_SUPPORT.
		if (api.isWeiboAppSupportAPI()) {
			int supportApi = api.getWeiboAppSupportAPI();
			if ( supportApi >= 10351 ){
				return MULTI_MESSAGE_SUPPORT;
			} else {
				return SINGLE_MESSAGE_SUPPORT;
			}
		} else {
			return NO_SUPPORT;
		}
	}

	@Override
	public void onResponse(BaseResponse resp) {
		switch (resp.errCode) {
		default:
			break;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void onSaveInstanceState(Bundle bundle) {
		if (bundle != null) {
			// Reads the activity's current intent, not the bundle, and only when a bundle is
			// passed.
			api.handleWeiboResponse(activity.getIntent(), this);
		}
	}

	@Override
	public void onNewIntent(Intent data) {
		api.handleWeiboResponse(data, WeiboShareHelper.this);
	}

	public void shareText(String text) {
		WeiboMessage weiboMessage = new WeiboMessage();
		TextObject textObject = new TextObject();
		textObject.text = text;
		weiboMessage.mediaObject = textObject;

		SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
		// The current time in milliseconds is the transaction id, so two requests sent in the same
		// millisecond get the same id.
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.message = weiboMessage;
		api.sendRequest(request);
	}

	/**
	 * 多消息一次性分享文本和图片
	 */
	public void shareTextAndImage(String text, Bitmap bitmap) {
		WeiboMultiMessage multiMessage = new WeiboMultiMessage();
		TextObject textObject = new TextObject();
		textObject.text = text;
		multiMessage.textObject = textObject;
		ImageObject imageObject = new ImageObject();
		imageObject.setImageObject(bitmap);
		multiMessage.imageObject = imageObject;
		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = multiMessage;
		api.sendRequest(request);
	}

	/**
	 * 返回true表示已经安装
	 */
	public boolean ensureWeiboInstalled(){
		// When the client is missing, a download listener is registered and false is returned, so
		// the caller stops the share.
		if (!api.isWeiboAppInstalled()) {
			api.registerWeiboDownloadListener(new WeiboDownloadCallback(
					WeiboShareHelper.this));
			return false;
		} else {
			return true;
		}
	}
	
	public boolean tryRegisterApp() {
		try{
			// checkEnvironment(true) can throw; a false result and an exception both count as
			// failure.
			if (api.checkEnvironment(true)) {
				api.registerApp();
			}else{
				return false;
			}
		}catch(WeiboShareException ex){
			return false;
		}
		return true;
	}
	
	//微博客户端不支持分享接口
	public static final int NO_SUPPORT = 0;

	//微博客户端版本低于10351，只支持单条消息
	public static final int SINGLE_MESSAGE_SUPPORT = 1;

	//微博客户端版本不低于10351，支持多消息一次性分享文本和图片
	public static final int MULTI_MESSAGE_SUPPORT = 2;
}
