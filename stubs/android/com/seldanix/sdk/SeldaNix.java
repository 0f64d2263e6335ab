/*
 * Stand-in for the SeldaNix push SDK (not served by any registry): the facade the app calls.
 * It keeps the registered NotificationListener and the notifications-on flag (in the app's
 * SharedPreferences); a test delivers a push with SeldaNix.deliver(NotificationData).
 */
package com.seldanix.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

public final class SeldaNix {

    private static final String PREFS = "seldanix";
    private static final String KEY_NOTIFICATION_ON = "notification_on";

    private static volatile NotificationListener listener;
    private static volatile boolean initialized;

    private SeldaNix() {
    }

    /** Callbacks for pushes that reach the device. */
    public interface NotificationListener {
        void onNotificationReceived(NotificationData notificationData);

        void onNotificationClicked(NotificationData notificationData);

        void onCustomContentReceived(JSONObject customContent);

        void onNotificationDismissed(NotificationData notificationData);

        void onNotificationButtonClicked(NotificationData notificationData, NotificationButtonData clickedButton);
    }

    /** Starts the SDK; showDialog is kept for the call's form (there is no Play services dialog here). */
    public static void initialize(Context context, boolean showDialog) {
        initialized = true;
    }

    public static void setNotificationListener(NotificationListener notificationListener) {
        listener = notificationListener;
    }

    public static void setNotificationOn(Context context) {
        prefs(context).edit().putBoolean(KEY_NOTIFICATION_ON, true).apply();
    }

    public static void setNotificationOff(Context context) {
        prefs(context).edit().putBoolean(KEY_NOTIFICATION_ON, false).apply();
    }

    /** Notifications are on until the user turns them off. */
    public static boolean isNotificationOn(Context context) {
        return prefs(context).getBoolean(KEY_NOTIFICATION_ON, true);
    }

    /**
     * Delivers a push as the SDK's receiver would: every push goes to onNotificationReceived, then
     * a push with custom content hands that content to onCustomContentReceived. Returns false when
     * the SDK was not initialized or no listener is registered (the push is dropped).
     */
    public static boolean deliver(NotificationData data) {
        NotificationListener l = listener;
        if (!initialized || l == null) {
            return false;
        }
        l.onNotificationReceived(data);
        if (data.getCustomContent() != null) {
            l.onCustomContentReceived(data.getCustomContent());
        }
        return true;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
