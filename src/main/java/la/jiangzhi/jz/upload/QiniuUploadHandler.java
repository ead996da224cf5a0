/*
 * Qiniu completion handler for PictureUploader. A null response, or one with no string "key",
 * reports onUploadFail(-1). Otherwise the returned key is stored in uploader.key and passed to
 * onUploadTo7Niu, and the user-info update starts with that key.
 */
package la.jiangzhi.jz.upload;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import la.jiangzhi.jz.log.Log;

import org.json.JSONException;
import org.json.JSONObject;

class QiniuUploadHandler implements UpCompletionHandler {

	final PictureUploader uploader;

	QiniuUploadHandler(PictureUploader u) {
		uploader = u;
	}

	@Override
	public void complete(String key, ResponseInfo info, JSONObject response) {
		// a failed upload delivers no response body
		if (response == null) {
			Log.i(PictureUploader.class.getSimpleName(),
					"upload picture exception");
			if (uploader.listener != null) {
				uploader.listener.onUploadFail(-1);
			}
			return;
		}
		try {
			Log.d(PictureUploader.class.getSimpleName(),
					"upload picture to 7niu server: " + response.getString("key"));
			// From here on uploader.key holds the stored file key rather than the local path that
			// was given to upload.
			uploader.key = response.getString("key");
			if (uploader.listener != null) {
				uploader.listener.onUploadTo7Niu(uploader.key);
			}
			uploader.setUserImage(uploader.key);
		} catch (JSONException e) {
			e.printStackTrace();
			Log.i(PictureUploader.class.getSimpleName(),
					"upload picture exception");
			if (uploader.listener != null) {
				uploader.listener.onUploadFail(-1);
			}
		}
	}

}
