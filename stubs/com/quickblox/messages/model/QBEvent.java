// Stand-in for QuickBlox's QBEvent: a push notification event for a list of users.
package com.quickblox.messages.model;

import com.quickblox.core.helper.StringifyArrayList;

/**
 * Holds only four fields; the library's QBEvent also has settings such as push type and event
 * type.
 */
public class QBEvent {
    private QBNotificationType notificationType;
    private QBEnvironment environment;
    private StringifyArrayList<Integer> userIds;
    private String message;

    public QBNotificationType getNotificationType() {
        return notificationType;
    }

    public void setNotificationType(QBNotificationType notificationType) {
        this.notificationType = notificationType;
    }

    public QBEnvironment getEnvironment() {
        return environment;
    }

    public void setEnvironment(QBEnvironment environment) {
        this.environment = environment;
    }

    public StringifyArrayList<Integer> getUserIds() {
        return userIds;
    }

    public void setUserIds(StringifyArrayList<Integer> userIds) {
        this.userIds = userIds;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "QBEvent{" + notificationType + ", " + environment + ", userIds=" + userIds + ", message=" + message + "}";
    }
}
