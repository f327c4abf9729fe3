// Stand-in only (no QuickBlox counterpart): the in-process QuickBlox server state shared by every "device" in the process.
package com.quickblox.core.server;

import android.os.Handler;
import android.os.Looper;

import com.quickblox.chat.QBChatService;
import com.quickblox.chat.model.QBChatDialog;
import com.quickblox.chat.model.QBChatMessage;
import com.quickblox.content.model.QBFile;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.messages.QBPushNotifications;
import com.quickblox.messages.services.SubscribeService;
import com.quickblox.users.model.QBUser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public final class QBLocalServer {
    public static final Map<Integer, QBUser> users = new LinkedHashMap<>();
    public static final Map<String, QBChatDialog> dialogs = new LinkedHashMap<>();
    public static final List<QBChatMessage> messages = new ArrayList<>();
    public static final Map<String, QBFile> files = new LinkedHashMap<>();
    /** Every chat connection ("device") in the process; QBChatService.getInstance() is the app's own. */
    public static final List<QBChatService> devices = new CopyOnWriteArrayList<>();
    /** User of the REST session (QBUsers.signIn), null when signed out. */
    public static Integer sessionUserId;
    static int nextUserId = 1;
    private static final AtomicLong ids = new AtomicLong(System.currentTimeMillis());
    private static File contentDir;

    private QBLocalServer() {
    }

    /** Forgets all users, dialogs, messages, files, push events and sessions; extra devices are dropped. */
    public static void reset() {
        users.clear();
        dialogs.clear();
        messages.clear();
        files.clear();
        sessionUserId = null;
        nextUserId = 1;
        QBPushNotifications.getCreatedEvents().clear();
        SubscribeService.getSubscribedUserIds().clear();
        QBChatService own = QBChatService.getInstance();
        devices.clear();
        devices.add(own);
        own.destroy();
    }

    public static synchronized int nextUserId() {
        return nextUserId++;
    }

    public static String newId() {
        return String.format("%024x", ids.incrementAndGet());
    }

    public static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    public static QBResponseException error(int code, String message) {
        return new QBResponseException(code, new ArrayList<>(Collections.singletonList(message)));
    }

    public static int currentUserId() throws QBResponseException {
        if (sessionUserId == null) throw error(401, "Token is required");
        return sessionUserId;
    }

    public static synchronized void setContentDir(File dir) {
        dir.mkdirs();
        contentDir = dir;
    }

    /** Where uploaded files are kept: the app's dir given to QBSettings.init, else a temp dir. */
    public static synchronized File contentDir() {
        if (contentDir == null) {
            try {
                contentDir = Files.createTempDirectory("qb-content").toFile();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return contentDir;
    }

    /** Deep copy, so that what the app holds and what the server keeps never share state. */
    @SuppressWarnings("unchecked")
    public static <T extends Serializable> T copy(T value) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
                out.writeObject(value);
            }
            try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
                return (T) in.readObject();
            }
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
