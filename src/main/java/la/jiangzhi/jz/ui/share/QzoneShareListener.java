/*
 * Sends a share to Qzone through the Tencent SDK, using itself as the UI listener. The activity
 * result for request code 10104 is handed back to the SDK, so the dialog must register this
 * listener with the activity before sending.
 */
package la.jiangzhi.jz.ui.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

import la.jiangzhi.jz.ActivityCallback;

public class QzoneShareListener  implements IUiListener,ActivityCallback{

	@Override
	public void onComplete(Object arg0) {
		
	}

	@Override
	public void onError(UiError arg0) {
	}

	@Override
	public void onCancel() {
		
	}
	
	public void shareToQzone(Tencent tencent , Activity activity ,
			String title , String summary , 
			ArrayList<String> imageUrl,String targetUrl){
	   Bundle params = new Bundle();
       params.putInt("req_type", 
    		   1);
       params.putString("title", title);
       params.putString("summary", summary);
       // targetUrl and imageUrl are omitted when null, while title and summary are always put,
       // even when null.
       if( targetUrl != null ){
           params.putString("targetUrl", targetUrl);
       }
       if( imageUrl != null ){
    	   params.putStringArrayList("imageUrl", imageUrl);
       }
       tencent.shareToQzone(activity, params, this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Requires request code 10104 and RESULT_OK; anything else is dropped.
		if( requestCode == 10104){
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
