/*
 * Persists a QQ token in the "qq_token" shared preferences under the keys open_id, token and
 * token_expire_in. Each static method returns early, and loadToken returns null, when the context
 * is null.
 */
package la.jiangzhi.jz.auth.qq;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class QQTokenStore {
    
    /**
     * Missing keys come back as "" for the id and token and "0" for the expiry, so the fields of a
     * loaded token are not null for an empty store.
     */
    public static QQTokenData loadToken(Context context) {
        if (context == null)
            return null;

        QQTokenData token = new QQTokenData();
        SharedPreferences sp = context.getSharedPreferences("qq_token",
                Context.MODE_APPEND);
        
        token.setOpenId(sp.getString("open_id", ""));
        token.setToken(sp.getString("token", ""));
        String expire = sp.getString("token_expire_in", "0");
        token.setExpireIn(expire);

        return token;
    }
    
    public static void clearToken(Context context) {
        if(context == null)
            return ;
        SharedPreferences sp = context.getSharedPreferences("qq_token",
                Context.MODE_APPEND);
        Editor editor = sp.edit();
        editor.clear();
        // commit writes synchronously, so the clear has finished when this returns.
        editor.commit();
    }
    public static void saveToken(Context context, QQTokenData token) {
        if (context == null || token == null)
            return;

        SharedPreferences sp = context.getSharedPreferences("qq_token",
                Context.MODE_APPEND);

        Editor editor = sp.edit();
        editor.putString("open_id", token.getOpenId());
        editor.putString("token", token.getToken());
        editor.putString("token_expire_in", token.getExpireIn());
        // Synchronous commit, so a loadToken right after this reads the new values.
        editor.commit();
    }
}
