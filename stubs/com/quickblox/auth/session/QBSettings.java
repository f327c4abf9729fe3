// Stand-in for QuickBlox's QBSettings: SDK-wide settings; init keeps uploaded content under the app's cache dir.
package com.quickblox.auth.session;

import android.content.Context;

import com.quickblox.core.LogLevel;
import com.quickblox.core.server.QBLocalServer;

import java.io.File;

public class QBSettings {
    private static final QBSettings INSTANCE = new QBSettings();
    private LogLevel logLevel;

    public static QBSettings getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        QBLocalServer.setContentDir(new File(context.getCacheDir(), "qb-content"));
    }

    public LogLevel getLogLevel() {
        return logLevel;
    }

    public void setLogLevel(LogLevel logLevel) {
        this.logLevel = logLevel;
    }
}
