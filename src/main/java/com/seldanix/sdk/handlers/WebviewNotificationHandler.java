/*
 * Opens WebviewActivity with a message's URL and title, but only for WEBVIEW_NOT_SHOW_NOTIFICATION
 * messages and only while a boolean flag in ConfigStore, default false, is unset. A message marked
 * as needing notification permission opens only when notifications are enabled. A message carrying
 * a condition opens only when the condition is met. Any failed check drops the message without
 * logging.
 */
package com.seldanix.sdk.handlers;

import android.content.Context;
import android.content.Intent;

import com.seldanix.sdk.Constants;
import com.seldanix.sdk.activities.WebviewActivity;
import com.seldanix.sdk.handler.MessageHandler;
import com.seldanix.sdk.internal.db.ConfigStore;
import com.seldanix.sdk.message.downstream.Message;
import com.seldanix.sdk.message.downstream.NotificationHelper;
import com.seldanix.sdk.message.downstream.WebviewMessage;

public final class WebviewNotificationHandler implements MessageHandler {
    private Context context;

    public WebviewNotificationHandler(Context context) {
        this.context = context;
    }

    @Override
    public final void handle(Message message) {
        if (Message.MessageType.WEBVIEW_NOT_SHOW_NOTIFICATION.equals(message.getType())) {
            if (!ConfigStore.getInstance(this.context).getBoolean(Constants.decode(""), false)) {
                WebviewMessage webviewMessage = (WebviewMessage) message;
                if (!webviewMessage.requiresNotificationPermission || NotificationHelper.areNotificationsEnabled(this.context)) {
                    if (!webviewMessage.hasCondition() || webviewMessage.meetsCondition(this.context)) {
                        // The URL and title travel as extras under decoded keys, and the intent
                        // gets a decoded action and two launch flags before `startActivity`.
                        Intent intent = new Intent(this.context, WebviewActivity.class);
                        intent.addFlags(268435456);
                        intent.addFlags(1073741824);
                        intent.putExtra(Constants.decode(""), webviewMessage.url);
                        intent.putExtra(Constants.decode(""), webviewMessage.title);
                        intent.setAction(Constants.decode(""));
                        this.context.startActivity(intent);
                    }
                }
            }
        }
    }
}
