// Stand-in for QuickBlox's QBAttachment: a file (by QBFile uid) attached to a chat message.
package com.quickblox.chat.model;

import java.io.Serializable;

/**
 * This stub keeps only the id, type, size, name, content type and duration. The SDK's attachment
 * also carries a url, width and height, which this class cannot hold.
 */
public class QBAttachment implements Serializable {
    private String id;
    private String type;
    private long size;
    private String name;
    private String contentType;
    private int duration;

    public QBAttachment(String type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public String toString() {
        return "QBAttachment{id=" + id + ", type=" + type + ", contentType=" + contentType + "}";
    }
}
