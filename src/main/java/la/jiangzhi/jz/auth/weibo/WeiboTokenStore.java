/*
 * Reads, writes and clears the Weibo OAuth2 session in one private preferences file under the keys
 * uid, access_token and expires_time. saveToken writes exactly the fields loadToken2 reads back,
 * and clearToken empties the whole file, so a load after it yields the empty, invalid token.
 */
package la.jiangzhi.jz.auth.weibo;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * Keeps the Weibo session in the "weibo_token" preferences.
 */
public class WeiboTokenStore {

    /**
     * Never null: missing keys give an empty uid and token that is not valid.
     */
    public static Oauth2AccessToken loadToken2(Context context) {
        SharedPreferences sp = context.getSharedPreferences("weibo_token", Context.MODE_PRIVATE);
        Oauth2AccessToken token = new Oauth2AccessToken();
        token.setUid(sp.getString("uid", ""));
        token.setToken(sp.getString("access_token", ""));
        token.setExpiresTime(sp.getLong("expires_time", 0));
        return token;
    }

    public static void saveToken(Context context, Oauth2AccessToken token) {
        SharedPreferences sp = context.getSharedPreferences("weibo_token", Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putString("uid", token.getUid());
        editor.putString("access_token", token.getToken());
        editor.putLong("expires_time", token.getExpiresTime());
        // commit writes synchronously, so a loadToken2 right after this call already sees the new
        // values.
        editor.commit();
    }

    public static void clearToken(Context context) {
        SharedPreferences sp = context.getSharedPreferences("weibo_token", Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.clear();
        // Synchronous as well: once this returns, a load finds no keys and falls back to the empty
        // defaults.
        editor.commit();
    }
}
