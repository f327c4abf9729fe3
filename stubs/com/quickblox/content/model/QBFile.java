// Stand-in for QuickBlox's QBFile: a file kept by the in-process QBLocalServer under its content directory.
package com.quickblox.content.model;

import com.quickblox.core.server.QBLocalServer;

import java.io.File;
import java.io.Serializable;

public class QBFile implements Serializable {
    private final String uid;
    private final String name;
    private final long size;
    private final String contentType;

    public QBFile(String uid, String name, long size, String contentType) {
        this.uid = uid;
        this.name = name;
        this.size = size;
        this.contentType = contentType;
    }

    /** A file:// URL of the stored file, or null for a null uid. */
    public static String getPrivateUrlForUID(String uid) {
        return uid == null ? null : new File(QBLocalServer.contentDir(), uid).toURI().toString();
    }

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public long getSize() {
        return size;
    }

    public String getContentType() {
        return contentType;
    }
}
