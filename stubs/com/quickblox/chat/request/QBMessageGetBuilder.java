// Stand-in for QuickBlox's QBMessageGetBuilder: the history request of a dialog.
package com.quickblox.chat.request;

import com.quickblox.core.request.QBRequestGetBuilder;

public class QBMessageGetBuilder extends QBRequestGetBuilder {
    /** Accepted for the request; the in-process server keeps no read state to update. */
    public void markAsRead(boolean markAsRead) {
    }
}
