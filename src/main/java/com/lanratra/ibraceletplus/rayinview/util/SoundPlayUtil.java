package com.lanratra.ibraceletplus.rayinview.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.media.SoundPool;
import android.util.Log;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Plays the find-phone sound (an asset, on the music stream at full volume until resetVolume) and
 * the system tones.
 */
public class SoundPlayUtil {
    private static Context context;
    private static AudioManager audioManager;
    private static SoundPool soundPool;
    private static final Map<String, Integer> soundIds = new HashMap<>();
    private static float playVolume = 1f;
    // The music volume before playShortMax raised it; -1 when nothing is to restore.
    private static int savedVolume = -1;

    public static void init(Context appContext) {
        context = appContext;
        audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
        soundPool = new SoundPool.Builder().setMaxStreams(1).setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA).setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build()).build();
        soundPool.setOnLoadCompleteListener((pool, soundId, status) -> {
            if (status == 0) pool.play(soundId, playVolume, playVolume, 1, 0, 1f);
        });
    }

    /** Raises the music volume to its maximum and plays the asset assetName at volume (0..1). */
    public static void playShortMax(String assetName, float volume) {
        if (savedVolume < 0) savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
        playVolume = volume;
        Integer soundId = soundIds.get(assetName);
        if (soundId != null) {
            soundPool.play(soundId, volume, volume, 1, 0, 1f);
            return;
        }
        try (AssetFileDescriptor afd = context.getAssets().openFd(assetName)) {
            // Played by the load listener once decoded.
            soundIds.put(assetName, soundPool.load(afd, 1));
        } catch (IOException e) {
            Log.w("SoundPlayUtil", assetName + ": " + e);
        }
    }

    /** Plays the phone's default tone of a RingtoneManager type (2 = notification). */
    public static void playSystem(int type) {
        Ringtone ringtone = RingtoneManager.getRingtone(context, RingtoneManager.getDefaultUri(type));
        if (ringtone != null) ringtone.play();
    }

    /** Puts the music volume back to what it was before playShortMax. */
    public static void resetVolume() {
        if (savedVolume < 0) return;
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);
        savedVolume = -1;
    }
}
