// Stand-in for QuickBlox's QBRTCCameraVideoCapturer: no camera; keeps which camera (front/back) is selected.
package com.quickblox.videochat.webrtc;

import com.quickblox.core.server.QBLocalServer;

import org.webrtc.CameraVideoCapturer;

public class QBRTCCameraVideoCapturer implements CameraVideoCapturer {
    private boolean frontCamera = true;

    @Override
    public void switchCamera(CameraSwitchHandler handler) {
        frontCamera = !frontCamera;
        boolean front = frontCamera;
        if (handler != null) QBLocalServer.post(() -> handler.onCameraSwitchDone(front));
    }
}
