/*
 * Turns each pushed message into a system notification through a lazily created singleton. handle
 * builds the notification, in its own channel on Android O and later, with a tap intent that
 * brings MainActivity forward. It posts each one under a fresh id, so earlier notifications stay.
 */
package la.jiangzhi.jz.xg;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import la.jiangzhi.jz.App;
import la.jiangzhi.jz.ui.MainActivity;

/**
 * Shows a pushed message as a notification; tapping it opens the main screen.
 */
public class PushManager {
    private static final String CHANNEL_ID = "push";
    private static PushManager instance;

    private int notificationId;

    public static synchronized PushManager getInstance() {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    public synchronized void handle(PushMessage msg) {
        App app = App.getApp();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists does not add a second one, so this runs
            // for every message without piling up channels.
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "推送消息",
                    NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(app, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(app);
        }
        Intent intent = new Intent(app, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The counter starts at 0, so the first message gets 1. It serves as both the notification
        // id and the PendingIntent request code. If two PendingIntents shared a request code they
        // would be equal, and FLAG_UPDATE_CURRENT would rewrite the earlier one.
        notificationId++;
        PendingIntent pi = PendingIntent.getActivity(app, notificationId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.setSmallIcon(app.getApplicationInfo().icon)
                .setContentTitle(msg.getTitle())
                .setContentText(msg.getContent())
                .setContentIntent(pi)
                .setAutoCancel(true);
        nm.notify(notificationId, builder.build());
    }
}
