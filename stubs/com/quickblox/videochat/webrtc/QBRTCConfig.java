// Stand-in for QuickBlox's QBRTCConfig: call settings; the answer time and opponent limit are applied by QBRTCSession/QBRTCClient.
package com.quickblox.videochat.webrtc;

public class QBRTCConfig {
    static long answerTimeIntervalSeconds = 60;
    static int maxOpponentsCount = 10;

    public static void setAnswerTimeInterval(long seconds) {
        answerTimeIntervalSeconds = seconds;
    }

    public static void setMaxOpponentsCount(int count) {
        maxOpponentsCount = count;
    }

    // Debug output, ICE disconnect time and re-dial interval have no network to act on here.
    public static void setDebugEnabled(boolean enabled) {
    }

    public static void setDisconnectTime(int seconds) {
    }

    public static void setDialingTimeInterval(long seconds) {
    }
}
