/*
 * Broadcast receiver that takes a Notification and an id from the intent extras and hands them to
 * the NotificationManager.
 */
package ma.petrom.mmahfoud.petrom.evenement;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Fired by an alert's alarm: posts the Notification it is handed under the alert's id.
 */
public class notificationPublisher extends BroadcastReceiver {
    /**
     * These are the extra keys; senders must put the id and the Notification under these same
     * names.
     */
    public static String NOTIFICATION_ID = "notification-id";
    public static String NOTIFICATION = "notification";

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = intent.getParcelableExtra(NOTIFICATION);
        // A missing id defaults to 0, and a later notification with the same id replaces the one
        // shown.
        int id = intent.getIntExtra(NOTIFICATION_ID, 0);
        notificationManager.notify(id, notification);
    }
}
