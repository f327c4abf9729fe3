// Stand-in for QuickBlox's QBRTCVideoTrack: a call's video track without media; keeps its on/off state and renderers.
package com.quickblox.videochat.webrtc.view;

import org.webrtc.SurfaceViewRenderer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class QBRTCVideoTrack {
    private boolean enabled = true;
    private final List<SurfaceViewRenderer> renderers = new CopyOnWriteArrayList<>();

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean enabled() {
        return enabled;
    }

    public void addRenderer(SurfaceViewRenderer renderer) {
        renderers.add(renderer);
    }

    public void cleanUp() {
        renderers.clear();
    }
}
