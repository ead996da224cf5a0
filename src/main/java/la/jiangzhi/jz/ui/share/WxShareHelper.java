/*
 * Builds WeChat share requests for a local image or a web page and sends them through the given
 * IWXAPI. Each send first checks that the app is installed and, for the timeline, that its API
 * level is high enough, throwing a checked exception otherwise. It then picks the scene from the
 * type argument, builds a prefixed transaction id and attaches an optional compressed thumbnail.
 */
package la.jiangzhi.jz.ui.share;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import la.jiangzhi.jz.ActivityCallback;
import la.jiangzhi.jz.log.Log;
import la.jiangzhi.jz.wxapi.WeChatUtil;

public class WxShareHelper implements ActivityCallback{
	
	/**
	 * Type 2 selects the timeline; any other value, such as 1, selects the chat session.
	 */
	private int toWxScene(int type) {
	       if (type == 2) {
	           return SendMessageToWX.Req.WXSceneTimeline;
	       }
	       else {
	           return SendMessageToWX.Req.WXSceneSession;
	       }
	}
	
	/**
	 * For example, prefix "img" at 1000 ms gives "img1000", and a null prefix gives just the
	 * digits.
	 */
	private String newTransactionId(String comment) {
		if ( comment == null) {
			return String.valueOf(System.currentTimeMillis());
		}
		else {
			return comment + System.currentTimeMillis();
		}
	}
	
	/**
	 * A null bitmap leaves thumbData null, so no thumbnail is sent.
	 */
	private byte[] toThumbData(Bitmap thumbBmp) {
		return thumbBmp != null ? WeChatUtil.compressThumbBytes(thumbBmp, true) : null;
	}
	
	public void checkInstalled(IWXAPI wxApi) throws WxNotInstalledException{
		if( !wxApi.isWXAppInstalled() ){
			throw new WxNotInstalledException() ;
		}
	}
	
	public void checkTimelineSupport(IWXAPI wxApi,int type) 
			throws WxTimelineUnsupportedException{
		// Only type 2 is checked; session shares pass at any API level.
		if( type == 2){
			if( wxApi.getWXAppSupportAPI() < 0x21020001){
				throw new WxTimelineUnsupportedException() ;
			}
		}
	}
	
	/**
	 * 微信分享 本地图片
	 */
	public void sendImage(IWXAPI wxApi,
			Bitmap thumbBitmap,
			String imagePath ,int type) throws WxNotInstalledException, WxTimelineUnsupportedException{
		checkInstalled(wxApi);
		checkTimelineSupport(wxApi,type);
		WXImageObject imageObj = new WXImageObject();
		imageObj.setImagePath(imagePath);
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = imageObj;
		msg.thumbData = toThumbData(thumbBitmap);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.scene = toWxScene(type);
		req.transaction = newTransactionId("img");
		req.message = msg;
		// The send result is only logged; nothing is thrown if it is false.
		boolean sendReq = wxApi.sendReq(req);
		Log.i("ShareWXHelper","send req:" + sendReq);
	}
	
	public void sendWebpage(IWXAPI wxApi,
			String link,String title , String content ,Bitmap thumb
			,int type)
			throws WxNotInstalledException, WxTimelineUnsupportedException{
		checkInstalled(wxApi);
		checkTimelineSupport(wxApi,type);
		// Web-page sends register the app id each time, while sendImage does not register here.
		wxApi.registerApp("YOUR_WEIXIN_APP_ID");
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = link;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.description = content;
		msg.title = title;
		msg.thumbData = toThumbData(thumb);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.scene = toWxScene(type);
		req.transaction = newTransactionId("webpage");
		req.message = msg;
		wxApi.sendReq(req);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void onSaveInstanceState(Bundle bundle) {
	}

	@Override
	public void onNewIntent(Intent data) {
	}
}
