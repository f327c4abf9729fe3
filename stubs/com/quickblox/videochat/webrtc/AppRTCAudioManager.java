// Stand-in for QuickBlox's AppRTCAudioManager: routes call audio through Android's AudioManager (speaker, earpiece,
// wired headset); no audio flows. Headset and Bluetooth changes are not watched, so those listeners are only kept.
package com.quickblox.videochat.webrtc;

import android.content.Context;
import android.media.AudioManager;

import java.util.EnumSet;
import java.util.Set;

public class AppRTCAudioManager {
    public enum AudioDevice {
        SPEAKER_PHONE, WIRED_HEADSET, EARPIECE, BLUETOOTH
    }

    public interface AudioManagerEvents {
        void onAudioDeviceChanged(AudioDevice selectedAudioDevice, Set<AudioDevice> availableAudioDevices);
    }

    public interface OnWiredHeadsetStateListener {
        void onWiredHeadsetStateChanged(boolean plugged, boolean hasMicrophone);
    }

    public interface BluetoothAudioDeviceStateListener {
        void onStateChanged(boolean connected);
    }

    private final AudioManager audioManager;
    private AudioManagerEvents events;
    private OnWiredHeadsetStateListener wiredHeadsetStateListener;
    private BluetoothAudioDeviceStateListener bluetoothAudioDeviceStateListener;
    private AudioDevice selectedAudioDevice;

    private AppRTCAudioManager(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public static AppRTCAudioManager create(Context context) {
        return new AppRTCAudioManager(context);
    }

    public void setOnWiredHeadsetStateListener(OnWiredHeadsetStateListener listener) {
        wiredHeadsetStateListener = listener;
    }

    public void setBluetoothAudioDeviceStateListener(BluetoothAudioDeviceStateListener listener) {
        bluetoothAudioDeviceStateListener = listener;
    }

    /** Puts audio in call mode on the wired headset if plugged, else the speaker. */
    public void start(AudioManagerEvents events) {
        this.events = events;
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        selectAudioDevice(audioManager.isWiredHeadsetOn() ? AudioDevice.WIRED_HEADSET : AudioDevice.SPEAKER_PHONE);
    }

    public void stop() {
        events = null;
        selectedAudioDevice = null;
        audioManager.setSpeakerphoneOn(false);
        audioManager.setMode(AudioManager.MODE_NORMAL);
    }

    /** Ignored for a device that is not available. */
    public void selectAudioDevice(AudioDevice device) {
        Set<AudioDevice> available = getAudioDevices();
        if (!available.contains(device)) return;
        selectedAudioDevice = device;
        audioManager.setSpeakerphoneOn(device == AudioDevice.SPEAKER_PHONE);
        if (events != null) events.onAudioDeviceChanged(device, available);
    }

    public AudioDevice getSelectedAudioDevice() {
        return selectedAudioDevice;
    }

    public Set<AudioDevice> getAudioDevices() {
        // BLUETOOTH is never listed here, so selecting it is always ignored, unlike QuickBlox's
        // manager, which lists a connected Bluetooth headset.
        Set<AudioDevice> devices = EnumSet.of(AudioDevice.SPEAKER_PHONE);
        if (audioManager.isWiredHeadsetOn()) devices.add(AudioDevice.WIRED_HEADSET);
        else devices.add(AudioDevice.EARPIECE);
        return devices;
    }
}
