/*
 * Applies a ConfigMessage to the ConfigStore in two phases. First it removes each key listed in
 * the message's config string, then it stores every String-valued entry of the config map. Each
 * phase has its own catch, so a failure while removing still lets the puts run.
 */
package com.seldanix.sdk.handlers;

import android.content.Context;

import com.seldanix.sdk.handler.MessageHandler;
import com.seldanix.sdk.internal.db.ConfigStore;
import com.seldanix.sdk.internal.log.Logger;
import com.seldanix.sdk.message.downstream.ConfigMessage;
import com.seldanix.sdk.message.downstream.Message;

import java.util.AbstractMap;
import java.util.Set;

public final class ConfigUpdateHandler implements MessageHandler {
    private Context context;

    public ConfigUpdateHandler(Context context) {
        this.context = context;
    }

    @Override
    public final void handle(Message message) {
        ConfigMessage configMessage = (ConfigMessage) message;
        ConfigStore instance = ConfigStore.getInstance(this.context);
        String configString = configMessage.getConfigString();
        try {
            // The config string is read as a bracketed, comma-space separated list: the first and
            // last characters are dropped, then the rest is split on ", ". For "[a, b]" this
            // removes "a" and "b". A string shorter than two characters throws here and is caught
            // below.
            for (String remove : configString.substring(1, configString.length() - 1).split(", ")) {
                instance.remove(remove);
            }
        } catch (Exception e) {
            Logger.warn("Failed to remove config:\n" + e.getMessage());
        }
        // Removal runs before the puts, so a key that is both listed for removal and present in
        // the map ends up stored. Values that are not Strings are skipped.
        AbstractMap configMap = configMessage.getConfigMap();
        if (configMap != null) {
            try {
                for (String str : (Set<String>) configMap.keySet()) {
                    if (configMap.get(str) instanceof String) {
                        instance.putString(str, (String) configMap.get(str));
                    }
                }
            } catch (Exception e2) {
                Logger.severe("Failed to update store:\n" + e2.getMessage());
            }
        }
    }
}
