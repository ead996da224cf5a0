// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk): no registry serves it. Instead of asking
// Weibo's servers for a user's profile, show answers on the main thread with a JSON text made from
// these Java system properties (no network address is contacted):
//   jz.weibo.nickname  name and screen_name (default: 微博用户 followed by the uid's last 4 digits)
//   jz.weibo.avatar    profile_image_url (default: empty, no picture)
//   jz.weibo.gender    m or f (default m)
//   jz.weibo.location  location, e.g. 广东 深圳 (default: empty)
package com.sina.weibo.sdk.openapi.legacy;

import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

public class UsersAPI {

    public UsersAPI(Oauth2AccessToken token) {
    }

    /**
     * Any uid gets a profile and the token is not read, whereas the real API asks Weibo's servers
     * and can report failure through onError.
     */
    public void show(long uid, RequestListener listener) {
        String id = String.valueOf(uid);
        String name = System.getProperty("jz.weibo.nickname", "微博用户" + id.substring(Math.max(0, id.length() - 4)));
        JSONObject user = new JSONObject();
        try {
            user.put("id", uid);
            user.put("name", name);
            user.put("screen_name", name);
            user.put("profile_image_url", System.getProperty("jz.weibo.avatar", ""));
            user.put("gender", System.getProperty("jz.weibo.gender", "m"));
            user.put("location", System.getProperty("jz.weibo.location", ""));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(new UserAnswer(listener, user.toString()));
    }

    private static class UserAnswer implements Runnable {
        private final RequestListener listener;
        private final String response;

        UserAnswer(RequestListener listener, String response) {
            this.listener = listener;
            this.response = response;
        }

        @Override
        public void run() {
            listener.onComplete(response);
        }
    }
}
