/*
 * Receives the picture-token reply for PictureUploader. onErrorCode passes the server code, cast
 * to int, to onUploadFail. onError is the path that carries a packet: it reads
 * FeedTokenResponse.token from responseBody and starts the file upload.
 */
package la.jiangzhi.jz.upload;

import la.jiangzhi.jz.log.Log;
import la.jiangzhi.jz.net.ResultCallback;
import la.jiangzhi.jz.protocol.ResponsePacket;
import la.jiangzhi.jz.protocol.feed.FeedTokenResponse;

class TokenCallback implements ResultCallback<FeedTokenResponse> {

	final PictureUploader uploader;

	TokenCallback(PictureUploader u) {
		uploader = u;
	}

	@Override
	public void onErrorCode(long retCode) {
		Log.v(PictureUploader.class.getSimpleName(),
				"发Feed 7牛 Token error: " + retCode);
		if (uploader.listener != null) {
			uploader.listener.onUploadFail((int) retCode);
		}
	}

	@Override
	public void onError(ResponsePacket t) {
		// A null packet or one without a head ends the chain without telling the listener
		// anything.
		if (t == null || t.responseHead == null)
			return;
		FeedTokenResponse res = (FeedTokenResponse) t.responseBody;
		Log.d(PictureUploader.class.getSimpleName(), "upload pic token received");
		uploader.uploadFile(res.token);
	}

}
