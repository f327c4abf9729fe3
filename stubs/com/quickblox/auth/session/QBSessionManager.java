// Stand-in for QuickBlox's QBSessionManager: the REST session of this process (set by QBUsers.signIn, cleared by signOut).
package com.quickblox.auth.session;

import com.quickblox.core.server.QBLocalServer;

public class QBSessionManager {
    private static final QBSessionManager INSTANCE = new QBSessionManager();

    public static QBSessionManager getInstance() {
        return INSTANCE;
    }

    public QBSessionParameters getSessionParameters() {
        Integer userId = QBLocalServer.sessionUserId;
        return userId == null ? null : new QBSessionParameters(userId);
    }
}
