package com.brilaro.fit.utils;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;

/**
 * Plays a short sound from the raw resources, e.g. the temperature alarm.
 */
public class SoundPoolHelper {

    private final Context context;
    private final SoundPool soundPool;
    private int loadedSampleId;

    public SoundPoolHelper(Context context) {
        this.context = context;
        soundPool = new SoundPool.Builder()
                .setMaxStreams(1)
                .setAudioAttributes(new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_ALARM)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .build())
                .build();
    }

    /**
     * Loads the sound and plays it once as soon as it is loaded.
     */
    public void playSoundWithRedId(int rawId) {
        if (loadedSampleId != 0) {
            soundPool.unload(loadedSampleId);
        }
        soundPool.setOnLoadCompleteListener((pool, sampleId, status) -> {
            if (status == 0) {
                pool.play(sampleId, 1f, 1f, 1, 0, 1f);
            }
        });
        loadedSampleId = soundPool.load(context, rawId, 1);
    }

    /**
     * Frees the pool and its samples; the helper cannot play afterwards.
     */
    public void release() {
        soundPool.release();
    }
}
