// Stand-in for QuickBlox's QBTcpConfigurationBuilder: TCP settings of the chat connection (no socket here).
package com.quickblox.chat.connections.tcp;

public class QBTcpConfigurationBuilder {
    private int socketTimeout;

    public int getSocketTimeout() {
        return socketTimeout;
    }

    public void setSocketTimeout(int socketTimeout) {
        this.socketTimeout = socketTimeout;
    }
}
