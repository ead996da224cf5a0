/*
 * Final step of a picture upload: once the server accepts the new file key, it builds the image
 * URL, stores it in imageInfo and passes it to onUploadSucc. The URL reuses the protocol and host
 * of the current image URL when that host is on the Qiniu CDN. Otherwise the base comes from the
 * jz.image.url system property or its default. A null body does nothing, and onErrorCode reports
 * onUploadFail.
 */
package la.jiangzhi.jz.upload;

import java.net.MalformedURLException;
import java.net.URL;

import la.jiangzhi.jz.log.Log;
import la.jiangzhi.jz.net.ResultCallback;
import la.jiangzhi.jz.protocol.ResponsePacket;
import la.jiangzhi.jz.f.a.account.AccountAckResponse;

class UserInfoCallback implements ResultCallback<AccountAckResponse> {

	final PictureUploader uploader;

	final String fileKey;

	UserInfoCallback(PictureUploader u, String k) {
		uploader = u;
		fileKey = k;
	}

	@Override
	public void onErrorCode(long retCode) {
		Log.i(PictureUploader.class.getSimpleName(), "set img error: "
				+ retCode);
		if (uploader.listener != null) {
			uploader.listener.onUploadFail((int) retCode);
		}
	}

	@Override
	public void onError(ResponsePacket t) {
		AccountAckResponse res = (AccountAckResponse) t.responseBody;
		if (res != null) {
			Log.i(PictureUploader.class.getSimpleName(),
					"set image success: " + res.msg);
			String host = "";
			String protocol = "";
			try {
				// A malformed current URL leaves protocol and host as empty strings, which forces
				// the default base below.
				URL url = new URL(uploader.imageInfo.getImageUrl());
				protocol = url.getProtocol();
				host = url.getHost();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
			// reuse the current image host if it is a qiniu CDN host, else the default one
			String imgHost = "";
			if (protocol != null && !protocol.isEmpty()
					&& host.contains("qiniucdn.com")) {
				// The result is the protocol, "://", the old host, "/" and the new fileKey joined,
				// so only the path changes from the old URL.
				imgHost = protocol + "://" + host + "/" + fileKey;
			} else {
				// The property is read on every call, so setting jz.image.url affects later
				// uploads without a rebuild.
				imgHost = System.getProperty("jz.image.url", "http://images.example") + "/"
						+ fileKey;
			}
			Log.i(PictureUploader.class.getSimpleName(), "set img host: "
					+ host);
			uploader.imageInfo.setImageUrl(imgHost);
			if (uploader.listener != null) {
				uploader.listener.onUploadSucc(imgHost);
			}
		}
	}

}
