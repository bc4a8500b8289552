/*
 * Turns the system's volume-change broadcast into a listener callback that carries the current
 * music volume. The caller sets a listener, calls registerReceiver, and must pair that with
 * unregisterReceiver on the same context. The getters read AudioManager directly and work without
 * registering.
 */
package com.lanratra.ibraceletplus.rayinview.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

/**
 * Watches the system volume broadcast and reports the music volume on every change of any stream.
 */
public class VolumeChangeObserver {
    private static final String VOLUME_CHANGED_ACTION = "android.media.VOLUME_CHANGED_ACTION";

    public interface VolumeChangeListener {
        void onVolumeChanged(int volume);
    }

    private final Context context;
    private final AudioManager audioManager;
    private VolumeChangeListener listener;
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast fires for any stream, so a change to ring or call volume also reports
            // the music volume, which may be unchanged. With no listener set, events are dropped.
            if (listener != null && VOLUME_CHANGED_ACTION.equals(intent.getAction())) {
                listener.onVolumeChanged(getCurrentMusicVolume());
            }
        }
    };

    public VolumeChangeObserver(Context context) {
        this.context = context;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public void setVolumeChangeListener(VolumeChangeListener listener) {
        this.listener = listener;
    }

    public void registerReceiver() {
        context.registerReceiver(receiver, new IntentFilter(VOLUME_CHANGED_ACTION));
    }

    public void unregisterReceiver() {
        // Unregistering a receiver that was never registered throws IllegalArgumentException, so
        // call this only after registerReceiver.
        context.unregisterReceiver(receiver);
    }

    public int getCurrentMusicVolume() {
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public int getMaxMusicVolume() {
        return audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    public int getCurrentVoiceCallVolume() {
        return audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
    }

    public int getMaxVoiceCallVolume() {
        return audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
    }
}
