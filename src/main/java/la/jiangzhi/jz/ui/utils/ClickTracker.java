/*
 * Sends custom key-value events to the stats service. The two methods differ only in their event
 * names, "onClick" and "onClickTab".
 */
package la.jiangzhi.jz.ui.utils;

import android.content.Context;

import com.tencent.stat.StatService;

import java.util.Properties;

/**
 * Stats events for taps and tab switches, with the tapped id or the tab index as "id".
 */
public class ClickTracker {
    public static void track(Context context, int id) {
        Properties pty = new Properties();
        // Properties values are stored as strings, so the int is converted first.
        pty.put("id", String.valueOf(id));
        StatService.trackCustomKVEvent(context, "onClick", pty);
    }

    public static void trackTab(Context context, int tab) {
        Properties pty = new Properties();
        pty.put("id", String.valueOf(tab));
        StatService.trackCustomKVEvent(context, "onClickTab", pty);
    }
}
