/*
 * Sends all pending upstream items as one message. `handle` loads the pending items, wraps them in
 * an UpstreamMessage with a 15-character id and adds DataSender metadata. It sends the converted
 * map over HTTP when ConnectionChecker reports connected, and through Firebase Messaging
 * otherwise. On success the message is saved once in UpstreamDatabase and the sent counter goes
 * up. On IOException or UpstreamException the message is saved to UpstreamMessageStore and an
 * UpstreamSendTask is scheduled with its id.
 */
package com.seldanix.sdk.handlers;

import android.content.Context;

import com.google.firebase.messaging.FirebaseMessaging;
import com.seldanix.sdk.Constants;
import com.seldanix.sdk.KeyHelper;
import com.seldanix.sdk.data.DataSender;
import com.seldanix.sdk.handler.MessageHandler;
import com.seldanix.sdk.internal.db.UpstreamDatabase;
import com.seldanix.sdk.internal.log.LogField;
import com.seldanix.sdk.internal.log.Logger;
import com.seldanix.sdk.internal.log.StatsLogger;
import com.seldanix.sdk.message.UpstreamMessageStore;
import com.seldanix.sdk.message.downstream.Message;
import com.seldanix.sdk.message.upstream.UpstreamMessage;
import com.seldanix.sdk.task.TaskScheduler;
import com.seldanix.sdk.task.tasks.UpstreamSendTask;
import com.seldanix.sdk.util.ConnectionChecker;
import com.seldanix.sdk.util.DataList;
import com.seldanix.sdk.util.DataMap;
import com.seldanix.sdk.util.IdGenerator;
import com.seldanix.sdk.util.MapConverter;
import com.seldanix.sdk.util.MessageStoreHelper;
import com.seldanix.sdk.util.UpstreamException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

public final class UpstreamMessageSender implements MessageHandler {
    private Context context;

    public UpstreamMessageSender(Context context) {
        this.context = context;
    }

    @Override
    public final void handle(Message message) {
        MessageStoreHelper.PendingMessageLoader pendingMessageLoader = new MessageStoreHelper.PendingMessageLoader();
        new UpstreamMessage.Builder();
        // Pending items are copied in load order into the new message's item list. An empty load
        // still produces a message with no items.
        DataList load = pendingMessageLoader.load(this.context);
        UpstreamMessage upstreamMessage = new UpstreamMessage();
        upstreamMessage.id = IdGenerator.generate(15);
        // A new message may have a null item list, so it is created before copying.
        if (upstreamMessage.items == null) {
            upstreamMessage.items = new ArrayList<>();
        }
        for (int i = 0; i < load.size(); i++) {
            upstreamMessage.items.add(load.get(i));
        }
        DataSender dataSender = new DataSender(this.context);
        Throwable ex;
        try {
            // lets the IOException below be caught
            if (false) {
                throw (IOException) null;
            }
            // The attempt and sent counters bracket the send, so a failed attempt leaves only this
            // first counter incremented.
            StatsLogger.increment(dataSender.context, "$stats_send_attempts");
            DataMap dataMap = upstreamMessage.toDataMap();
            dataSender.addMetadata(dataMap);
            Map map = MapConverter.toMap(dataMap);
            // The logged size is the length of the JSON string of the map after metadata has been
            // added.
            Logger.info("Sending Upstream Message", new LogField("Message ID", upstreamMessage.id, "Data", map.toString(), "Size", String.valueOf(dataMap.toJson().toString().length())));
            FirebaseMessaging messaging = FirebaseMessaging.getInstance();
            if (ConnectionChecker.isConnected()) {
                DataSender.sendViaHttp(map, KeyHelper.getKey(dataSender.context), upstreamMessage.id);
            } else {
                DataSender.sendViaFirebase(map, messaging, KeyHelper.getKey(dataSender.context), upstreamMessage.id);
            }
            UpstreamDatabase instance = UpstreamDatabase.getInstance(dataSender.context);
            instance.open();
            // The contains check stops a second row from being saved for the same message id.
            if (!instance.contains(upstreamMessage.id)) {
                instance.save(upstreamMessage);
                Logger.verbose("Sent Upstream Message stored in DB", new LogField("Message ID", upstreamMessage.id, "Size", String.valueOf(dataMap.toJson().toString().length())));
            }
            StatsLogger.increment(dataSender.context, "$stats_sent_messages");
            // Returning here keeps a successful send away from the failure handling below.
            return;
        } catch (IOException | UpstreamException e) {
            ex = e;
        }
        // Only the catch block reaches this line, so `ex` is always set. The log includes the full
        // message JSON.
        Logger.fatal("Sending Upstream Message failed in UpstreamSender.sendMessage() - " + ex.getLocalizedMessage(), new LogField("Message ID", upstreamMessage.id, "Message", upstreamMessage.toDataMap().toJson().toString()));
        UpstreamMessageStore.initialize();
        // The retry task's data carries only the message id, so the message itself is saved first
        // in UpstreamMessageStore.
        UpstreamMessageStore.save(dataSender.context, upstreamMessage);
        DataMap dataMap2 = new DataMap();
        dataMap2.put(Constants.decode(""), upstreamMessage.id);
        TaskScheduler.getInstance(dataSender.context).scheduleTask(UpstreamSendTask.class, dataMap2, null);
    }
}
