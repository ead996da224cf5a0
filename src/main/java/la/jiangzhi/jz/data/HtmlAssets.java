/*
 * Loads a bundled asset as one string through the AssetManager and StreamUtil.readString.
 */
package la.jiangzhi.jz.data;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

import la.jiangzhi.jz.App;
import la.jiangzhi.jz.util.StreamUtil;

/**
 * Reads the bundled HTML pages shown when a web page cannot be loaded.
 */
public class HtmlAssets {
    /**
     * Returns null if the asset cannot be opened or read.
     */
    public static String load(String name) {
        AssetManager am = App.getApp().getAssets();
        String html = null;
        try {
            InputStream is = am.open(name);
            html = StreamUtil.readString(is);
        } catch (IOException e) {
            // The failure is printed and swallowed, so the caller sees only the null result.
            e.printStackTrace();
        }
        return html;
    }
}
