// Stand-in for QuickBlox's QBTcpChatConnectionFabric: makes chat connections from a TCP configuration (the in-process chat opens no socket).
package com.quickblox.chat.connections.tcp;

public class QBTcpChatConnectionFabric {
    public QBTcpChatConnectionFabric(QBTcpConfigurationBuilder configuration) {
    }
}
