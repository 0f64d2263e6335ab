/*
 * Accepts both messages and events and does nothing with either, so wherever it is registered
 * those inputs are consumed with no effect. The stored context is never read.
 */
package com.seldanix.sdk.handlers;

import android.content.Context;

import com.seldanix.sdk.handler.EventListener2;
import com.seldanix.sdk.handler.MessageHandler;
import com.seldanix.sdk.message.Event;
import com.seldanix.sdk.message.downstream.Message;

public final class NoopEventHandler implements MessageHandler, EventListener2 {
    private Context context;

    @Override
    public final void handle(Message message) {
    }

    @Override
    public final void handleEvent(Event event) {
    }

    public NoopEventHandler(Context context) {
        this.context = context;
    }
}
