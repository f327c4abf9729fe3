// Stand-in for QuickBlox's QBSessionParameters: who the REST session belongs to.
package com.quickblox.auth.session;

public class QBSessionParameters {
    private final Integer userId;

    QBSessionParameters(Integer userId) {
        this.userId = userId;
    }

    public Integer getUserId() {
        return userId;
    }
}
