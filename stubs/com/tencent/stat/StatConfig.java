// Stand-in for Tencent MTA statistics (com.tencent.stat): no SDK is served by any registry. Holds
// the settings the app gives; StatService reads them. Nothing is sent anywhere.
package com.tencent.stat;

public class StatConfig {

    static String appKey;
    static boolean debugEnable;
    static boolean autoExceptionCaught = true;

    public static void setAppKey(String key) {
        appKey = key;
    }

    public static void setDebugEnable(boolean enable) {
        debugEnable = enable;
    }

    /**
     * Kept as given; the stand-in installs no exception handler either way.
     */
    public static void setAutoExceptionCaught(boolean caught) {
        autoExceptionCaught = caught;
    }
}
