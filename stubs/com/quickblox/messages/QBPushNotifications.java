// Stand-in for QuickBlox's QBPushNotifications: created events are recorded (getCreatedEvents) instead of pushed to devices.
package com.quickblox.messages;

import com.quickblox.core.server.Performer;
import com.quickblox.core.server.QBLocalServer;
import com.quickblox.messages.model.QBEvent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class QBPushNotifications {
    private static final List<QBEvent> createdEvents = new CopyOnWriteArrayList<>();

    public static Performer<QBEvent> createEvent(QBEvent event) {
        return new Performer<>(params -> {
            QBLocalServer.currentUserId();
            if (event.getNotificationType() == null || event.getUserIds() == null || event.getUserIds().isEmpty()
                    || event.getMessage() == null) {
                throw QBLocalServer.error(422, "notification type, user ids and message are required");
            }
            createdEvents.add(event);
            return event;
        });
    }

    /** Stand-in only: every event created so far, oldest first (cleared by QBLocalServer.reset). */
    public static List<QBEvent> getCreatedEvents() {
        return createdEvents;
    }
}
