/*
 * Takes the upload result, stores the returned key in picKey and then posts the feed. A null reply
 * posts without a picture, so sendFeed sends no picUrls and gives a plain post type 1.
 */
package la.jiangzhi.jz.ui.editfeed;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import la.jiangzhi.jz.log.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传图片至7牛回调
 */
class UploadCompleteListener implements UpCompletionHandler {

    final EditFeedActivity activity;

    UploadCompleteListener(EditFeedActivity activity){
        this.activity = activity;
    }

    @Override
    public void complete(String key, ResponseInfo info, JSONObject response) {
        try {
            //获取七牛响应并作出处理
            if (response != null) {
                Log.d("EDITFEED", "upload picture to 7niu server: " + response.getString("key"));
                activity.picKey = response.getString("key");
            } else {
                activity.picKey = null;
            }
            activity.sendFeed();
        } catch (JSONException e) {
            e.printStackTrace();
            // A reply with no "key" throws at the first getString, so picKey is cleared and
            // sendFeed is not called.
            activity.picKey = null;
            Log.i("EDITFEED", "upload picture exception");
        }
    }
}
