/*
 * Sends an image or a link to QQ through the Tencent SDK, using itself as the UI listener for the
 * result. BaseShareDialog registers it with a registry activity before sendQq runs, and
 * onActivityResult hands matching results back to the SDK.
 */
package la.jiangzhi.jz.ui.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import la.jiangzhi.jz.ActivityCallback;

public class QqShareListener implements IUiListener,ActivityCallback{

	@Override
	public void onComplete(Object obj) {
	}

	@Override
	public void onError(UiError arg0) {
	}

	@Override
	public void onCancel() {
	}

	public void shareImageToQq(
			Tencent qq,
			Activity activity
			,String imagePath,String appName,int flag){
		Bundle params = new Bundle();
		// Local path of the image; req_type 5 is the value this method sends for image shares, and
		// flag is passed through unchanged as cflag.
		params.putString("imageLocalUrl", imagePath);
		params.putString("appName", appName);
		params.putInt("req_type", 
				5);
		params.putInt("cflag", flag);
		qq.shareToQQ(activity, params, this);
	}
	
	
	
	/**
	 * 分享到 QQ
	 */
	public void shareLinkToQq(
			Tencent qq ,Activity activity , 
			String title ,String pageUrl ,
			String micro,
			String summary , String appName ,int flag){
		Bundle params = new Bundle();
		// The micro argument is sent as imageUrl; req_type here is 1.
		params.putString("title", title);
		params.putString("targetUrl", pageUrl);
		params.putString("summary", summary);
		params.putString("imageUrl", micro);
		params.putString("appName", appName);
		params.putInt("cflag", flag);
		params.putInt("req_type", 
				1);
		qq.shareToQQ(activity, params, this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 10103 with RESULT_OK reaches Tencent.handleResultData, which reports
		// back to this listener; any other code or a cancelled result is ignored.
		if(	requestCode == 10103 ){
			if( resultCode == Activity.RESULT_OK ){
				Tencent.handleResultData(data,this);
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle bundle) {
	}

	@Override
	public void onNewIntent(Intent data) {
	}
}
