/*
 * Builds the storage SDK Configuration used for uploads, reading the target from a JVM system
 * property each time it is called.
 */
package la.jiangzhi.jz.upload;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;

/**
 * Where pictures are uploaded. With the setting jz.upload.url (e.g. "http://127.0.0.1:8080") the
 * uploads go to that host over plain http; without it the SDK's default zone is used.
 */
public class UploadSettings {

	public static Configuration configuration() {
		// Missing or empty falls back to the SDK defaults without touching the SDK's global
		// switch.
		String url = System.getProperty("jz.upload.url");
		if (url == null || url.isEmpty()) {
			return new Configuration.Builder().build();
		}
		// the SDK would also send its upload log to qiniu's own server
		com.qiniu.android.collect.Config.isUpload = false;
		String host = url.substring(url.indexOf("://") + 3);
		if (host.endsWith("/")) {
			host = host.substring(0, host.length() - 1);
		}
		// Every upload goes to that single host.
		return new Configuration.Builder().zone(new FixedZone(new String[]{host})).useHttps(false).build();
	}
}
