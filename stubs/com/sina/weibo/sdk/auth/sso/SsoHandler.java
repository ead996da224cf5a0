// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk): no registry serves it. The real handler
// signs in through the Weibo app or Weibo's web page; this one contacts no network address and
// completes at once, on the main thread, with a Bundle {uid, access_token, expires_in}. The uid is
// the Java system property jz.weibo.uid; without it, a fixed 10-digit number derived from the app's
// package name and the device's ANDROID_ID. The access token is a new random one at each sign-in
// and lasts TOKEN_LIFETIME seconds.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

import java.util.UUID;

public class SsoHandler {

    /** Lifetime of an issued access token, in seconds (90 days). */
    static final long TOKEN_LIFETIME = 7776000L;

    private final Activity activity;

    public SsoHandler(Activity activity, WeiboAuth weiboAuth) {
        this.activity = activity;
    }

    public void authorize(WeiboAuthListener listener) {
        String uid = System.getProperty("jz.weibo.uid");
        if (uid == null) {
            uid = defaultUid(activity);
        }
        Bundle values = new Bundle();
        values.putString("uid", uid);
        values.putString("access_token", UUID.randomUUID().toString().replace("-", ""));
        values.putString("expires_in", String.valueOf(TOKEN_LIFETIME));
        // Unlike the SDK, nothing waits on the user: onComplete runs after authorize has returned,
        // once the main looper reaches this post.
        new Handler(Looper.getMainLooper()).post(new CompleteCall(listener, values));
    }

    /**
     * The stand-in answers in authorize itself, so no activity result belongs to it.
     */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }

    private static String defaultUid(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        UUID id = UUID.nameUUIDFromBytes(("weibo|" + context.getPackageName() + "|" + androidId).getBytes());
        // Masking the sign bit and taking the rest modulo 9000000000 keeps the uid within
        // 1000000000 to 9999999999.
        return String.valueOf(1000000000L + (id.getMostSignificantBits() & Long.MAX_VALUE) % 9000000000L);
    }

    private static class CompleteCall implements Runnable {
        private final WeiboAuthListener listener;
        private final Bundle values;

        CompleteCall(WeiboAuthListener listener, Bundle values) {
            this.listener = listener;
            this.values = values;
        }

        @Override
        public void run() {
            listener.onComplete(values);
        }
    }
}
