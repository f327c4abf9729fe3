// Stand-in for QuickBlox's media stream manager of a call session: the local tracks (no media) and camera.
package com.quickblox.videochat.webrtc;

import com.quickblox.videochat.webrtc.view.QBRTCAudioTrack;
import com.quickblox.videochat.webrtc.view.QBRTCVideoTrack;

public class QBMediaStreamManager {
    private final QBRTCAudioTrack localAudioTrack = new QBRTCAudioTrack();
    private final QBRTCVideoTrack localVideoTrack;
    private final QBRTCCameraVideoCapturer videoCapturer;

    QBMediaStreamManager(boolean video) {
        localVideoTrack = video ? new QBRTCVideoTrack() : null;
        videoCapturer = video ? new QBRTCCameraVideoCapturer() : null;
    }

    public QBRTCAudioTrack getLocalAudioTrack() {
        return localAudioTrack;
    }

    /** Null in an audio call. */
    public QBRTCVideoTrack getLocalVideoTrack() {
        return localVideoTrack;
    }

    public boolean isAudioEnabled() {
        return localAudioTrack.enabled();
    }

    public void setAudioEnabled(boolean enabled) {
        localAudioTrack.setEnabled(enabled);
    }

    /** Null in an audio call. */
    public QBRTCCameraVideoCapturer getVideoCapturer() {
        return videoCapturer;
    }
}
