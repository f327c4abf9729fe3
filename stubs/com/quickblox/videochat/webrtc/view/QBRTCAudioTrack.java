// Stand-in for QuickBlox's QBRTCAudioTrack: a call's microphone track without media; keeps its on/off (mute) state.
package com.quickblox.videochat.webrtc.view;

public class QBRTCAudioTrack {
    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean enabled() {
        return enabled;
    }
}
