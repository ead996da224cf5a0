// Stand-in for Tencent Bugly crash reports (com.tencent.bugly.crashreport): the served bugly
// uploads to Tencent's servers at every start, which this project may not contact. This one only
// keeps the app id and user id it is given and logs them (tag "CrashReport"); it installs no crash
// handler and sends nothing anywhere.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {

    private static String appId;
    private static String userId;

    public static void initCrashReport(Context context, String id, boolean debug) {
        appId = id;
        if (debug) {
            Log.d("CrashReport", "init " + appId);
        }
    }

    public static void setUserId(String id) {
        userId = id;
        Log.d("CrashReport", "user " + userId);
    }
}
