// Stand-in for QuickBlox's QBContent: uploads copy the file into the in-process QBLocalServer's content directory.
package com.quickblox.content;

import com.quickblox.content.model.QBFile;
import com.quickblox.core.QBProgressCallback;
import com.quickblox.core.server.Performer;
import com.quickblox.core.server.QBLocalServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

public class QBContent {
    /**
     * isPublic and tags are ignored in this stub, unlike QuickBlox, which keeps both with the
     * uploaded blob.
     */
    public static Performer<QBFile> uploadFileTask(File file, boolean isPublic, String tags, QBProgressCallback progress) {
        return new Performer<>(params -> {
            QBLocalServer.currentUserId();
            if (file == null || !file.isFile()) throw QBLocalServer.error(422, "File not found: " + file);
            String uid = QBLocalServer.newId();
            long total = file.length();
            try (InputStream in = new FileInputStream(file);
                 OutputStream out = new FileOutputStream(new File(QBLocalServer.contentDir(), uid))) {
                byte[] buffer = new byte[8192];
                long copied = 0;
                int percent = -1;
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    copied += n;
                    int now = (int) (copied * 100 / total);
                    if (progress != null && now != percent) progress.onProgressUpdate(percent = now);
                }
            } catch (IOException e) {
                throw QBLocalServer.error(500, "Upload failed: " + e.getMessage());
            }
            QBFile stored = new QBFile(uid, file.getName(), total, contentType(file.getName()));
            QBLocalServer.files.put(uid, stored);
            return stored;
        });
    }

    public static Performer<InputStream> downloadFile(String uid) {
        return new Performer<>(params -> {
            if (uid == null || !QBLocalServer.files.containsKey(uid)) throw QBLocalServer.error(404, "File not found");
            try {
                return new FileInputStream(new File(QBLocalServer.contentDir(), uid));
            } catch (IOException e) {
                throw QBLocalServer.error(404, "File not found");
            }
        });
    }

    private static String contentType(String name) {
        switch (name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT)) {
            case "jpg":
            case "jpeg":
                return "image/jpeg";
            case "png":
                return "image/png";
            case "mp4":
                return "video/mp4";
            case "mov":
                return "video/quicktime";
            case "m4a":
                return "audio/m4a";
            case "mp3":
                return "audio/mpeg";
            default:
                return "application/octet-stream";
        }
    }
}
