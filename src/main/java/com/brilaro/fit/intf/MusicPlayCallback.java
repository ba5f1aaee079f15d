/*
 * Callbacks from music playback: completion, progress, pause and play-mode changes.
 */
package com.brilaro.fit.intf;

public interface MusicPlayCallback {

    void onPlayComplete();

    void onProgressChanged(int total,int progress);

    void pause();

    void onPlayModeChanged(int playMode);

}
