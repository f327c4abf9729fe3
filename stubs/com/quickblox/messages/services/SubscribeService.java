// Stand-in for QuickBlox's SubscribeService: subscribes the signed-in user to pushes on the in-process server.
package com.quickblox.messages.services;

import android.content.Context;

import com.quickblox.core.server.QBLocalServer;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class SubscribeService {
    private static final Set<Integer> subscribedUserIds = new CopyOnWriteArraySet<>();

    /** Subscribes the REST session's user (nothing without a session). */
    public static void subscribeToPushes(Context context, boolean tokenRefreshed) {
        Integer userId = QBLocalServer.sessionUserId;
        if (userId != null) subscribedUserIds.add(userId);
    }

    /** Stand-in only: users subscribed to pushes (cleared by QBLocalServer.reset). */
    public static Set<Integer> getSubscribedUserIds() {
        return subscribedUserIds;
    }
}
