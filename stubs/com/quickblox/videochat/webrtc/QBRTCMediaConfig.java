// Stand-in for QuickBlox's QBRTCMediaConfig: media settings, accepted and unused since no media flows.
package com.quickblox.videochat.webrtc;

public class QBRTCMediaConfig {
    public enum AudioCodec {
        ISAC
    }

    public enum VideoCodec {
        H264
    }

    public enum VideoQuality {
        VGA_VIDEO(640, 480);

        public final int width;
        public final int height;

        VideoQuality(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    /**
     * Empty setters: values are ignored here, unlike QuickBlox, which keeps them as call media
     * settings.
     */
    public static void setAudioCodec(AudioCodec codec) {
    }

    public static void setVideoCodec(VideoCodec codec) {
    }

    public static void setUseBuildInAEC(boolean use) {
    }

    public static void setUseOpenSLES(boolean use) {
    }

    public static void setAudioProcessingEnabled(boolean enabled) {
    }

    public static void setVideoHWAcceleration(boolean enabled) {
    }

    public static void setVideoWidth(int width) {
    }

    public static void setVideoHeight(int height) {
    }
}
