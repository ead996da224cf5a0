/*
 * Reads the app's version, debuggable flag and channel from the package manager, and finds the
 * current process's name. The version comes from a PackageInfo cached on first use, while the
 * channel and the process name are looked up again on every call. Every method except isDebuggable
 * gets its context from App.getApp(), so that must already return the running app.
 */
package la.jiangzhi.jz.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Process;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

import la.jiangzhi.jz.App;

/**
 * Facts about the installed app and the running process, read from the package manager.
 */
public class AppVersionUtils {

    /**
     * Filled lazily under the class lock and never refreshed afterwards.
     */
    private static PackageInfo packageInfo;

    /**
     * Read once: every command's head carries the version, which can't change while the process runs.
     */
    private static synchronized PackageInfo getPackageInfo() {
        if (packageInfo != null) {
            return packageInfo;
        }
        App app = App.getApp();
        try {
            packageInfo = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
            return packageInfo;
        } catch (PackageManager.NameNotFoundException e) {
            // the app's own package is always installed
            throw new IllegalStateException(e);
        }
    }

    public static long getVersionCode() {
        // The int versionCode is widened to long.
        return getPackageInfo().versionCode;
    }

    public static String getVersionName() {
        return getPackageInfo().versionName;
    }

    public static boolean isDebuggable(App app) {
        // Uses the app passed in, not App.getApp().
        return (app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * The "CHANNEL" meta-data of the application in the manifest; null when there is none.
     */
    public static String getChannelId() {
        App app = App.getApp();
        try {
            // GET_META_DATA is needed, otherwise metaData stays null.
            ApplicationInfo info = app.getPackageManager().getApplicationInfo(app.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // Bundle.getString returns null when CHANNEL is missing or is not a string value.
            return metaData == null ? null : metaData.getString("CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The name of this process as the activity manager lists it, else as /proc/self/cmdline gives
     * it; "" when neither is readable.
     */
    public static String getProcessName() {
        int pid = Process.myPid();
        ActivityManager am = (ActivityManager) App.getApp().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        // The list can be null, which sends the call to the cmdline fallback.
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return readCmdline();
    }

    /**
     * /proc/self/cmdline holds the process arguments separated by NUL bytes; the first one is the
     * process name.
     */
    private static String readCmdline() {
        FileInputStream in = null;
        try {
            in = new FileInputStream("/proc/self/cmdline");
            byte[] buffer = new byte[256];
            // One read of at most 256 bytes; a longer name is cut off at that length.
            int length = in.read(buffer);
            int end = 0;
            // Stops at the first NUL. An empty file makes read return -1, so the loop never runs
            // and the result is "".
            while (end < length && buffer[end] != 0) {
                end++;
            }
            return new String(buffer, 0, end, "UTF-8");
        } catch (IOException e) {
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
