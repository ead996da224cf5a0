/*
 * Callbacks that PictureUploader and its handlers use to report upload progress and outcome.
 */
package la.jiangzhi.jz.upload;

public interface UploadListener {

	void onUploadTo7Niu(String key);

	void onUploadSucc(String path);

	void onUploadFail(int errorCode);
}
