// Stand-in for Tencent MTA statistics (com.tencent.stat): no SDK is served by any registry. Instead
// of reporting to Tencent's servers it only writes each page and event to the log (tag "MTA") when
// StatConfig's debug output is on. Nothing is sent anywhere.
package com.tencent.stat;

import android.content.Context;
import android.util.Log;

import java.util.Properties;

public class StatService {

    private static boolean started;

    public static void startStatService(Context context, String appKey, String sdkVersion)
            throws MtaSDkException {
        if (appKey == null || appKey.length() == 0) {
            throw new MtaSDkException("no app key");
        }
        StatConfig.appKey = appKey;
        started = true;
        log("start " + sdkVersion);
    }

    public static void onResume(Context context) {
        log("resume " + name(context));
    }

    public static void onPause(Context context) {
        log("pause " + name(context));
    }

    public static void onStop(Context context) {
        log("stop " + name(context));
    }

    public static void onLowMemory(Context context) {
        log("low memory " + name(context));
    }

    public static void trackCustomKVEvent(Context context, String eventId, Properties properties) {
        log("event " + eventId + (properties != null ? " " + properties : ""));
    }

    private static String name(Context context) {
        return context != null ? context.getClass().getSimpleName() : "";
    }

    private static void log(String text) {
        if (StatConfig.debugEnable) {
            Log.d("MTA", (started ? "" : "(not started) ") + text);
        }
    }
}
