/*
 * Callback contract for a video player's state changes, covering readiness, pausing, buffering,
 * errors, frame size, progress, mute, volume, play state and end of playback, each delivered as
 * its own call.
 */
package com.cloud.hisavana.sdk;

import com.google.android.exoplayer2.PlaybackException;

public interface PlayerListener {
    void onPlayerError(PlaybackException playbackException);

    void onPlayerReady();

    void onPlayerPause();

    void onLoadingChanged(boolean isLoading);

    void onVideoSizeChanged(int newWidth, int newHeight);

    /**
     * percent comes with the elapsed and total times, so implementers need not divide by a total
     * that may be zero.
     */
    void onProgress(long profressTime, long totalDuration, int percent);

    void onMuteChanged(boolean mute);

    /**
     * onIsPlayingChanged
     *
     * @param isPlaying playing
     */
    void onIsPlayingChanged(boolean isPlaying);

    void onVolumeChanged(float currentVolume);

    /**
     * Play end
     */
    void onPlayerEnd();
}
