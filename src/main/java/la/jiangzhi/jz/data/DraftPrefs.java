/*
 * Keeps draft strings in the draft preferences file under caller-chosen keys. Each put or remove
 * opens its own editor and commits at once, so every write is stored synchronously. getDraft,
 * loadDraft and get read; saveDraft, setDraft and put write; removeDraft and deleteDraft remove.
 * Each delegates to getString, putString or remove.
 */
package la.jiangzhi.jz.data;

import android.content.Context;
import android.content.SharedPreferences;

public class DraftPrefs {

    private SharedPreferences prefs;

    public DraftPrefs(Context context) {
        prefs = context.getSharedPreferences("draft", 0);
    }

    public String getString(String key) {
        // Returns null when no draft is stored under the key.
        return prefs.getString(key, null);
    }
    
    public void remove(String key) {
        SharedPreferences.Editor editor = prefs.edit(); 
        // Removing a key that is not present still commits and leaves the file unchanged.
        editor.remove(key);
        editor.commit();
    }

    public void putString(String key, String value) {
        SharedPreferences.Editor editor = prefs.edit(); 
        editor.putString(key, value);
        editor.commit();
    }

    public String getDraft(String key) {
        return getString(key);
    }

    public String loadDraft(String key) {
        return getString(key);
    }

    public String get(String key) {
        return getString(key);
    }

    public void saveDraft(String key, String value) {
        putString(key, value);
    }

    public void setDraft(String key, String value) {
        putString(key, value);
    }

    public void put(String key, String value) {
        putString(key, value);
    }

    public void removeDraft(String key) {
        remove(key);
    }

    public void deleteDraft(String key) {
        remove(key);
    }

}
