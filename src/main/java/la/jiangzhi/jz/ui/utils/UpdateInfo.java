/*
 * Process-wide holder for the latest version-check answer. VersionCheckCallback fills it, and the
 * download and update screens read it. The title, size text and app name are derived from the
 * stored fields when asked for.
 */
package la.jiangzhi.jz.ui.utils;

import la.jiangzhi.jz.App;
import la.jiangzhi.jz.R;
import la.jiangzhi.jz.f.a.upgrade.VersionResponse;

/**
 * The answer of the last version check. Before any answer (or when the server knows no newer
 * version) the update type is 0.
 */
public class UpdateInfo {
    /**
     * Created lazily on first use. Only getInstance is synchronized; the fields themselves are
     * not.
     */
    private static UpdateInfo instance;

    private int updateType;
    private String versionName;
    private String description;
    private int size;
    private String md5;
    private String downloadUrl;

    public static synchronized UpdateInfo getInstance() {
        if (instance == null) {
            instance = new UpdateInfo();
        }
        return instance;
    }

    /**
     * Every field is overwritten from the response, so nothing from an earlier answer survives.
     */
    void update(VersionResponse response) {
        updateType = response.type;
        versionName = response.versionName;
        description = response.content;
        size = response.size;
        md5 = response.md5;
        downloadUrl = response.uri;
    }

    /**
     * 1: optional update, 2: forced update, 0: none.
     */
    public int getUpdateType() {
        return updateType;
    }

    /**
     * Above 0 when a newer version is known.
     */
    public int getNewVersionCode() {
        return updateType;
    }

    public String getAppName() {
        return App.getApp().getString(R.string.app_name);
    }

    public String getVersionName() {
        return versionName;
    }

    public String getDescription() {
        return description;
    }

    public String getUpdateDesc() {
        return getDescription();
    }

    public String getUpdateTitle() {
        // The two parts are joined with no separator. For example, the app name followed by "2.1"
        // gives the name with "2.1" appended directly.
        return getAppName() + getVersionName();
    }

    /**
     * The package size in megabytes, e.g. "(3.25M)".
     */
    public String getUpdateSize() {
        // Bytes are converted to megabytes. For example, 3407872 bytes divided by 1048576 gives
        // 3.25. The default locale sets the decimal mark.
        return String.format("(%.2fM)", size / 1048576f);
    }

    public String getMd5() {
        return md5;
    }

    /**
     * Package-private, so only this package, for example CacheUtils.startDownload, reads the URL.
     */
    String getDownloadUrl() {
        return downloadUrl;
    }
}
