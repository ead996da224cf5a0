/*
 * Static helpers for the app update flow and for cache sizes. A version check goes out as a
 * command, and its answer fills UpdateInfo before the caller's handler gets its message.
 * startDownload then fetches the package from UpdateInfo's URL to the fixed download path, and
 * installUpdate opens that same path. The recursive directory helpers measure and empty cache
 * folders.
 */
package la.jiangzhi.jz.ui.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import java.io.File;

import account.CommandService;
import la.jiangzhi.jz.App;
import la.jiangzhi.jz.DefaultAppInterface;
import la.jiangzhi.jz.f.a.upgrade.VersionRequest;
import la.jiangzhi.jz.net.Command;
import la.jiangzhi.jz.util.ImageFileUtils;

/**
 * The version check, the update download and install, and cache sizes.
 */
public class CacheUtils {
    /**
     * The id of the update download started by this process, 0 while none is.
     */
    private static long downloadId;

    /**
     * Checks for a new version; message 1000 reaches the handler once UpdateInfo holds the answer.
     */
    public static void prepare(Handler handler) {
        postMessage(handler, 1000);
    }

    /**
     * Runs the version check and sends msgWhat to the handler when it ends, whether it succeeded
     * or not.
     */
    public static void postMessage(Handler handler, int msgWhat) {
        // The command service is looked up by its component name "cmd" on every call.
        CommandService cmdService = (CommandService) ((DefaultAppInterface) App.getApp().getAppInterface())
                .getComponent("cmd");
        // VersionCheckCallback stores the answer and sends msgWhat on both success and failure, so
        // the handler always hears back.
        cmdService.sendCmdSecure(Command.CMD_CHECK_VERSION, new VersionRequest(), true, false,
                new VersionCheckCallback(handler, msgWhat));
    }

    /**
     * Hands the new version's package to the system download manager, saved at the download
     * path, and returns the download's id.
     */
    public static long startDownload() {
        // startDownload and installUpdate both use this path, so the two must keep agreeing on it.
        File apkFile = new File(ImageFileUtils.getDownloadPath());
        // A package left from an earlier download would make the new one go to another name.
        apkFile.delete();
        DownloadManager.Request request = new DownloadManager.Request(
                Uri.parse(UpdateInfo.getInstance().getDownloadUrl()));
        request.setTitle(UpdateInfo.getInstance().getUpdateTitle());
        request.setDestinationUri(Uri.fromFile(apkFile));
        DownloadManager downloadManager = (DownloadManager) App.getApp()
                .getSystemService(Context.DOWNLOAD_SERVICE);
        // The id returned by enqueue is kept so that getDownloadId does not start a second
        // download.
        downloadId = downloadManager.enqueue(request);
        return downloadId;
    }

    /**
     * The id of the update download, which is started now if it has not been yet.
     */
    public static long getDownloadId() {
        // The id is static and lives only in memory. After the process restarts it is 0 again, so
        // this call starts a fresh download.
        if (downloadId == 0) {
            startDownload();
        }
        return downloadId;
    }

    /**
     * Opens the downloaded package with the system installer.
     */
    public static void installUpdate() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(ImageFileUtils.getDownloadPath())),
                "application/vnd.android.package-archive");
        // NEW_TASK is needed because the intent is started from the application context, not from
        // an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        App.getApp().startActivity(intent);
    }

    /**
     * Total length of the files under dir; 0 for a null dir, such as a missing external cache.
     */
    public static long getDirSize(File dir) {
        long size = 0;
        if (dir == null) {
            return size;
        }
        // listFiles returns null when dir is not a directory or cannot be read; that case adds
        // nothing.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                // Subdirectories are summed recursively. For example, a 10-byte file plus a folder
                // holding a 5-byte file gives 15.
                size += file.isDirectory() ? getDirSize(file) : file.length();
            }
        }
        return size;
    }

    /**
     * Deletes everything under dir and keeps dir itself; a null dir is left alone.
     */
    public static void clearDir(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            for (File file : files) {
                // Children are emptied first, because File.delete removes a directory only when it
                // is empty.
                if (file.isDirectory()) {
                    clearDir(file);
                }
                // The result of delete is not checked, so a file that cannot be removed stays
                // without any report.
                file.delete();
            }
        }
    }
}
