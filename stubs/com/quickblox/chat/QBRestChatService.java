// Stand-in for QuickBlox's QBRestChatService: dialogs and message history kept by the in-process QBLocalServer,
// seen as the user of the REST session (QBUsers.signIn).
package com.quickblox.chat;

import com.quickblox.chat.model.QBChatDialog;
import com.quickblox.chat.model.QBChatMessage;
import com.quickblox.chat.model.QBDialogType;
import com.quickblox.chat.request.QBMessageGetBuilder;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.core.request.QBRequestGetBuilder;
import com.quickblox.core.server.Performer;
import com.quickblox.core.server.QBLocalServer;
import com.quickblox.users.model.QBUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;

public class QBRestChatService {
    /** The user's dialogs (of type, or all when null), latest message first, newest dialog first among those without. */
    public static Performer<ArrayList<QBChatDialog>> getChatDialogs(QBDialogType type, QBRequestGetBuilder builder) {
        return new Performer<>(params -> {
            int me = QBLocalServer.currentUserId();
            List<QBChatDialog> mine = new ArrayList<>();
            for (QBChatDialog dialog : QBLocalServer.dialogs.values()) {
                if (dialog.getOccupants().contains(me) && (type == null || dialog.getType() == type)) mine.add(dialog);
            }
            Collections.reverse(mine);
            mine.sort(Comparator.comparingLong(QBChatDialog::getLastMessageDateSent).reversed());
            ArrayList<QBChatDialog> page = new ArrayList<>();
            for (QBChatDialog dialog : builder.apply(mine, "last_message_date_sent", QBChatDialog::getLastMessageDateSent)) page.add(viewOf(dialog, me));
            return page;
        });
    }

    public static Performer<QBChatDialog> getChatDialogById(String dialogId) {
        return new Performer<>(params -> {
            int me = QBLocalServer.currentUserId();
            return viewOf(occupiedDialog(dialogId, me), me);
        });
    }

    /** Creates the dialog with the current user among its occupants; a private dialog between the same two users is found again. */
    public static Performer<QBChatDialog> createChatDialog(QBChatDialog dialog) {
        return new Performer<>(params -> {
            int me = QBLocalServer.currentUserId();
            LinkedHashSet<Integer> occupants = new LinkedHashSet<>(dialog.getOccupants());
            occupants.add(me);
            for (Integer occupant : occupants) {
                if (!QBLocalServer.users.containsKey(occupant)) {
                    throw QBLocalServer.error(422, "Occupant not found: " + occupant);
                }
            }
            if (dialog.getType() == QBDialogType.PRIVATE) {
                if (occupants.size() != 2) throw QBLocalServer.error(422, "A private dialog has exactly two occupants");
                for (QBChatDialog known : QBLocalServer.dialogs.values()) {
                    if (known.getType() == QBDialogType.PRIVATE && new LinkedHashSet<>(known.getOccupants()).equals(occupants)) {
                        return viewOf(known, me);
                    }
                }
            }
            QBChatDialog stored = QBLocalServer.copy(dialog);
            stored.setDialogId(QBLocalServer.newId());
            stored.setOccupantsIds(new ArrayList<>(occupants));
            QBLocalServer.dialogs.put(stored.getDialogId(), stored);
            return viewOf(stored, me);
        });
    }

    /** Saved messages of the dialog after the builder's filters (date_sent), sort and page. */
    public static Performer<ArrayList<QBChatMessage>> getDialogMessages(QBChatDialog dialog, QBMessageGetBuilder builder) {
        return new Performer<>(params -> {
            occupiedDialog(dialog.getDialogId(), QBLocalServer.currentUserId());
            List<QBChatMessage> history = new ArrayList<>();
            for (QBChatMessage message : QBLocalServer.messages) {
                if (message.getDialogId().equals(dialog.getDialogId())) history.add(message);
            }
            ArrayList<QBChatMessage> page = new ArrayList<>();
            for (QBChatMessage message : builder.apply(history, "date_sent", QBChatMessage::getDateSent)) {
                page.add(QBLocalServer.copy(message));
            }
            return page;
        });
    }

    private static QBChatDialog occupiedDialog(String dialogId, int me) throws QBResponseException {
        QBChatDialog dialog = QBLocalServer.dialogs.get(dialogId);
        if (dialog == null || !dialog.getOccupants().contains(me)) throw QBLocalServer.error(404, "Dialog not found");
        return dialog;
    }

    /** A copy for the viewer; a private dialog is named after the other occupant. */
    private static QBChatDialog viewOf(QBChatDialog stored, int me) {
        QBChatDialog view = QBLocalServer.copy(stored);
        if (view.getType() == QBDialogType.PRIVATE) {
            for (Integer occupant : view.getOccupants()) {
                QBUser other = QBLocalServer.users.get(occupant);
                if (occupant != me && other != null) view.setName(other.getFullName());
            }
        }
        return view;
    }
}
