/*
 * Static store of long values in the datapulltimespan preferences file, opened once when the class
 * is first used, so App.getApp() must already be set by then. Writes commit synchronously and are
 * logged. get and putLong2 are aliases.
 */
package la.jiangzhi.jz.data;

import android.content.SharedPreferences;

import la.jiangzhi.jz.App;
import la.jiangzhi.jz.log.Log;

public class PullTimespanPrefs {

    private static SharedPreferences prefs;

    static {
        prefs = App.getApp().getSharedPreferences("datapulltimespan", 0);
    }

    public static long getLong(String key) {
        // Keys never written read as 0.
        return prefs.getLong(key, 0L);
    }

    public static void putLong(String key, long value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, value);
        editor.commit();
        Log.d("DataLoaderImpV2", "write timespan[" + key + "]=" + value);
    }

    public static long get(String key) {
        return getLong(key);
    }

    public static void putLong2(String key, long value) {
        putLong(key, value);
    }

}
