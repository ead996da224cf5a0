/*
 * Batches string writes to the data_keeper preferences file, opened in mode 0 (MODE_PRIVATE).
 * putString calls share one lazily created editor and can be chained. Nothing is stored until
 * commit writes the batch and drops the editor.
 */
package la.jiangzhi.jz.data;

import android.content.Context;
import android.content.SharedPreferences;

public class DataKeeperPrefs {

    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    public DataKeeperPrefs(Context context) {
        prefs = context.getSharedPreferences("data_keeper", 0);
    }

    public String getString(String key) {
        return prefs.getString(key, null);
    }

    public DataKeeperPrefs putString(String key, String value) {
        if (editor == null) {
            editor = prefs.edit();
        }
        editor.putString(key, value);
        return this;
    }

    public void commit() {
        if (editor != null) {
            editor.commit();
        }
        editor = null;
    }

}
