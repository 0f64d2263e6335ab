/*
 * Applies a SentryMessage by writing its DSN and error percent to the ConfigStore, then
 * initializing Sentry reporting with that DSN and flushing LogSink. Both settings are written
 * before initialization runs.
 */
package com.seldanix.sdk.handlers;

import android.content.Context;

import com.seldanix.sdk.Constants;
import com.seldanix.sdk.handler.MessageHandler;
import com.seldanix.sdk.internal.db.ConfigStore;
import com.seldanix.sdk.internal.log.LogSink;
import com.seldanix.sdk.internal.log.Logger;
import com.seldanix.sdk.internal.log.SentryInitializer;
import com.seldanix.sdk.message.downstream.Message;
import com.seldanix.sdk.message.downstream.SentryMessage;

public final class SentryConfigHandler implements MessageHandler {
    private Context context;

    public SentryConfigHandler(Context context) {
        this.context = context;
    }

    @Override
    public final void handle(Message message) {
        SentryMessage sentryMessage = (SentryMessage) message;
        Logger.debug("Handling SeldaNix message using sentry. DSN:" + sentryMessage.dsn);
        ConfigStore.getInstance(this.context).putString("user_sentry_report_dsn", sentryMessage.dsn);
        ConfigStore.getInstance(this.context).putInt(Constants.decode(""), sentryMessage.errorPercent);
        Logger.debug("Changing sentry error percent to " + sentryMessage.errorPercent);
        // The flush comes only after initialization with the new DSN, so LogSink is flushed under
        // the updated reporting setup.
        SentryInitializer.initialize(this.context, sentryMessage.dsn);
        LogSink.flush(this.context);
    }
}
