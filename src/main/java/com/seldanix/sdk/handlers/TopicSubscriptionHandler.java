/*
 * Subscribes to and unsubscribes from the topics named in a TopicMessage, and schedules a retry
 * for those that fail. `handle` calls `updateTopics` once per direction with a decoded action
 * string. `updateTopics` records each topic in a TopicStore and sets its state in TopicManager,
 * returning only the topics whose attempt threw IOException. Each non-empty failure list is joined
 * with `;` and handed to a TopicUpdateTask through TaskScheduler, one task per direction.
 */
package com.seldanix.sdk.handlers;

import android.content.Context;

import com.seldanix.sdk.Constants;
import com.seldanix.sdk.SeldaNixException;
import com.seldanix.sdk.handler.MessageHandler;
import com.seldanix.sdk.internal.log.LogField;
import com.seldanix.sdk.internal.log.Logger;
import com.seldanix.sdk.message.downstream.Message;
import com.seldanix.sdk.message.downstream.TopicMessage;
import com.seldanix.sdk.task.TaskScheduler;
import com.seldanix.sdk.task.tasks.TopicUpdateTask;
import com.seldanix.sdk.topic.Topic;
import com.seldanix.sdk.topic.TopicManager;
import com.seldanix.sdk.topic.TopicStore;
import com.seldanix.sdk.util.DataMap;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class TopicSubscriptionHandler implements MessageHandler {
    private Context context;

    public TopicSubscriptionHandler(Context context) {
        this.context = context;
    }

    /**
     * Puts a separator before every name except the first, so topics a, b and c give "a;b;c", one
     * topic gives just its name, and an empty list gives "".
     */
    public static String joinTopics(List<Topic> list) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            if (i != 0) {
                stringBuilder.append(';');
            }
            stringBuilder.append(((Topic) list.get(i)).name);
        }
        return stringBuilder.toString();
    }

    /**
     * Returns only the topics that failed with IOException. IllegalArgumentException and
     * SeldaNixException are logged and the topic is dropped, and an action matching neither
     * decoded value does nothing for the topic. The TopicStore is created once and shared by every
     * iteration.
     */
    public final List<Topic> updateTopics(String action, List<Topic> topics) {
        TopicStore topicStore = new TopicStore(this.context);
        List<Topic> failedTopics = new ArrayList<>();
        for (Topic topic : topics) {
            String errorMessage;
            LogField errorField;
            try {
                // lets the checked exceptions below be caught
                if (false) {
                    throw (IOException) null;
                }
                if (false) {
                    throw (SeldaNixException) null;
                }
                if (action.equals(Constants.decode(""))) {
                    Logger.info("Subscribing to topic", new LogField("Topic", topic.name));
                    // The store is updated before TopicManager is touched, so if `setTopicState`
                    // throws, the topic stays recorded in the store. Subscribe sets state 0;
                    // unsubscribe below sets state 1.
                    topicStore.add(topic.name);
                    TopicManager.ensureInitialized();
                    TopicManager.setTopicState(this.context, topic.name, 0);
                    // `continue` skips the shared error logging at the end of the loop body.
                    continue;
                }
                if (action.equals(Constants.decode(""))) {
                    Logger.info("Unsubscribing from topic", new LogField("Topic", topic.name));
                    topicStore.remove(topic.name);
                    TopicManager.ensureInitialized();
                    TopicManager.setTopicState(this.context, topic.name, 1);
                }
                // Reached after a successful unsubscribe or when the action matched neither value;
                // both cases skip the logging below.
                continue;
            } catch (IOException e) {
                Logger.error("Topic subscription/unsubscription failed - "
                        + e.getLocalizedMessage(), new LogField("Topic", topic.name));
                failedTopics.add(topic);
                // The `continue` keeps IOException failures from also reaching the shared error
                // log below. The topic was already added to the retry list.
                continue;
            } catch (IllegalArgumentException e) {
                errorMessage = "Error subscribing/unsubscribing to topic - " + e.getLocalizedMessage();
                errorField = new LogField("Error", e.getMessage());
            } catch (SeldaNixException e) {
                errorMessage = "Error subscribing/unsubscribing to topic - " + e.getLocalizedMessage();
                errorField = new LogField("Error", e.getMessage());
            }
            // Only the IllegalArgumentException and SeldaNixException paths reach here, with the
            // message and field set by their catch block.
            Logger.error(errorMessage, errorField);
        }
        return failedTopics;
    }

    @Override
    public final void handle(Message message) {
        TopicMessage topicMessage = (TopicMessage) message;
        // Subscriptions are processed fully before unsubscriptions, so a topic listed in both ends
        // unsubscribed when both calls succeed.
        List updateTopics = updateTopics(Constants.decode(""), topicMessage.subscribeTopics);
        List updateTopics2 = updateTopics(Constants.decode(""), topicMessage.unsubscribeTopics);
        if (updateTopics.size() > 0) {
            Logger.warn("Subscribing topics failed, scheduling task");
            DataMap dataMap = new DataMap();
            // The retry task's data holds the decoded action and the `;`-joined names of the
            // failed topics.
            dataMap.put(Constants.decode(""), String.valueOf(Constants.decode("")));
            dataMap.put(Constants.decode(""), joinTopics(updateTopics));
            TaskScheduler.getInstance(this.context).scheduleTask(TopicUpdateTask.class, dataMap, null);
        }
        if (updateTopics2.size() > 0) {
            Logger.warn("Unsubscribing topics failed, scheduling task");
            DataMap dataMap2 = new DataMap();
            dataMap2.put(Constants.decode(""), Constants.decode(""));
            dataMap2.put(Constants.decode(""), joinTopics(updateTopics2));
            TaskScheduler.getInstance(this.context).scheduleTask(TopicUpdateTask.class, dataMap2, null);
        }
    }
}
