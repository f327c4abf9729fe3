// Stand-in for WebRTC's RendererCommon: video renderer settings.
package org.webrtc;

public class RendererCommon {
    public enum ScalingType {
        SCALE_ASPECT_FILL
    }
}
