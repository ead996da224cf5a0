/*
 * Uploads a picture and records it as the user's image in three chained asynchronous steps. upload
 * stores the local path in key and asks the server for an upload token. TokenCallback then calls
 * uploadFile, which sends the file to Qiniu storage. QiniuUploadHandler replaces key with the
 * stored file key and calls setUserImage, whose UserInfoCallback builds the final image URL. The
 * listener, imageInfo and key fields are shared with those package-private callbacks, and any
 * failure is reported through listener.onUploadFail.
 */
package la.jiangzhi.jz.upload;

import com.qiniu.android.storage.UploadManager;

import la.jiangzhi.jz.App;
import la.jiangzhi.jz.DefaultAppInterface;
import account.CommandService;
import account.UserInfoManager;
import la.jiangzhi.jz.net.Command;
import la.jiangzhi.jz.f.a.account.KeyValuePair;
import la.jiangzhi.jz.protocol.feed.FeedTypeRequest;

public class PictureUploader {

	UserInfoManager imageInfo;

	UploadListener listener;

	String key = "";

	private String userId;

	public PictureUploader(UserInfoManager imageInfo, UploadListener lis,
			String id) {
		this.imageInfo = imageInfo;
		listener = lis;
		userId = id;
	}

	public void upload(String img) {
		key = img;
		requestToken();
	}

	private void requestToken() {
		FeedTypeRequest req = new FeedTypeRequest();
		req.type = 0;
		CommandService service = (CommandService) ((DefaultAppInterface) App
				.getApp().getAppInterface()).getComponent("cmd");
		service.sendCmdSecure(Command.CMD_GET_PIC_TOKEN, req, true, false,
				new TokenCallback(this));
	}

	final void uploadFile(String token) {
		UploadManager uploadManager = new UploadManager(UploadSettings.configuration());
		uploadManager.put(key, null, token, new QiniuUploadHandler(this), null);
	}

	final void setUserImage(String fileKey) {
		CommandService service = (CommandService) ((DefaultAppInterface) App
				.getApp().getAppInterface()).getComponent("cmd");
		KeyValuePair pair = new KeyValuePair();
		pair.key = userId;
		pair.value = fileKey;
		service.sendCmdSecure(Command.CMD_SET_USER_INFO, pair, true, false,
				new UserInfoCallback(this, fileKey));
	}
}
