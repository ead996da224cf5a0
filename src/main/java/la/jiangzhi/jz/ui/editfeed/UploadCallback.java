/*
 * Completion handler for one Qiniu picture upload, tagged with the item position it belongs to.
 */
package la.jiangzhi.jz.ui.editfeed;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import la.jiangzhi.jz.log.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One picture upload finished. Its key, which the feed sends as the picture url, goes to the
 * editor as MSG_UPLOAD_IMAGE_SUCCESS for the item at position; a failure as MSG_UPLOAD_PIC_FAIL.
 */
class UploadCallback implements UpCompletionHandler {
    final EditLongFeedActivity activity;
    final int position;

    UploadCallback(EditLongFeedActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void complete(String key, ResponseInfo info, JSONObject response) {
        String picKey = null;
        // A key is read only when the upload reported success and a JSON body came back. A missing
        // key field throws JSONException, which is logged and leaves picKey null.
        if (info != null && info.isOK() && response != null) {
            try {
                picKey = response.getString("key");
            } catch (JSONException e) {
                Log.e("EditLongFeedActivity", "upload picture response", e);
            }
        }
        // A null key, whether from a failed upload, an empty body or a parse error, is reported as
        // MSG_UPLOAD_PIC_FAIL without the position. Success carries the position in arg1 and the
        // key as the object.
        if (picKey != null) {
            activity.sendMessage(EditLongFeedActivity.MSG_UPLOAD_IMAGE_SUCCESS, position, 0, picKey, 0L);
        } else {
            activity.sendMessage(EditLongFeedActivity.MSG_UPLOAD_PIC_FAIL, null);
        }
    }
}
