// Stand-in for QuickBlox's QBChatDialog: a dialog kept by QBLocalServer; sendMessage goes through the chat connection given to initForChat.
package com.quickblox.chat.model;

import com.quickblox.auth.session.QBSessionManager;
import com.quickblox.auth.session.QBSessionParameters;
import com.quickblox.chat.QBChatService;
import com.quickblox.users.model.QBUser;

import org.jivesoftware.smack.SmackException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QBChatDialog implements Serializable {
    private String dialogId;
    private QBDialogType type;
    private ArrayList<Integer> occupants = new ArrayList<>();
    private String name;
    private String lastMessage;
    private long lastMessageDateSent;
    private Integer lastMessageUserId;
    private transient QBChatService chatService;

    public String getDialogId() {
        return dialogId;
    }

    public void setDialogId(String dialogId) {
        this.dialogId = dialogId;
    }

    public QBDialogType getType() {
        return type;
    }

    public void setType(QBDialogType type) {
        this.type = type;
    }

    public List<Integer> getOccupants() {
        return occupants;
    }

    public List<Integer> getOccupantsIds() {
        return occupants;
    }

    public void setOccupantsIds(List<Integer> occupantsIds) {
        occupants = new ArrayList<>(occupantsIds);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }

    public long getLastMessageDateSent() {
        return lastMessageDateSent;
    }

    public void setLastMessageDateSent(long lastMessageDateSent) {
        this.lastMessageDateSent = lastMessageDateSent;
    }

    public Integer getLastMessageUserId() {
        return lastMessageUserId;
    }

    public void setLastMessageUserId(Integer lastMessageUserId) {
        this.lastMessageUserId = lastMessageUserId;
    }

    /** In a private dialog, the occupant who is not the current (chat, else REST session) user. */
    public Integer getRecipientId() {
        QBUser chatUser = chatService().getUser();
        QBSessionParameters session = QBSessionManager.getInstance().getSessionParameters();
        Integer me = chatUser != null ? chatUser.getId() : session != null ? session.getUserId() : null;
        for (Integer occupant : occupants) {
            if (type == QBDialogType.PRIVATE && !occupant.equals(me)) return occupant;
        }
        return null;
    }

    /**
     * The SDK asks for this call before sendMessage. Here, a dialog that was never given a
     * connection sends through QBChatService.getInstance() instead.
     */
    public void initForChat(QBChatService chatService) {
        this.chatService = chatService;
    }

    public void sendMessage(QBChatMessage message) throws SmackException.NotConnectedException {
        chatService().sendToDialog(this, message);
    }

    private QBChatService chatService() {
        return chatService != null ? chatService : QBChatService.getInstance();
    }

    @Override
    public String toString() {
        return "QBChatDialog{dialogId=" + dialogId + ", type=" + type + ", occupants=" + occupants + ", name=" + name + "}";
    }
}
