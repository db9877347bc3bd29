/*
 * Runs one of two video ad actions picked by taskType. Type 0 treats firstRef as a string and
 * secondRef as an AdmActionBridge, and passes the string with code 3007 to the result listener of
 * the bridge owner's controller when the string starts with http, https or file. Any other type
 * takes firstRef as a MeasureListener and secondRef as an AdVideoView, and measures what share of
 * that view is on screen. For views whose visibility is controlled, that share then drives the
 * player: hidden views get false through X and may drop their player, while visible ones get a new
 * player or true through X.
 */
package com.cloud.hisavana.sdk;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import com.cloud.hisavana.sdk.common.widget.video.AdVideoView;
import com.cloud.hisavana.sdk.manager.VideoMeasureManager;
import ads.video.MeasureListener;
import app.core.AdBaseHelper;
import app.result.ActionTask;

public final class VideoTaskRunnable implements ActionTask {
    public final int taskType;
    public final Object firstRef;
    public final Object secondRef;

    public VideoTaskRunnable(Object obj, int i, Object obj2) {
        this.taskType = i;
        this.firstRef= obj;
        this.secondRef = obj2;
    }

    @Override
    public final void onRun() {
        switch (this.taskType) {
            case 0:
                String key = (String) firstRef;
                AdmActionBridge bridge = (AdmActionBridge) secondRef;
                // A null or empty key, or one with another scheme, leaves the listener uncalled,
                // and a missing listener is skipped as well.
                if ((!TextUtils.isEmpty(key) && (key.startsWith("http") || key.startsWith("https") || key.startsWith("file")))) {
                    AdmResultListener adProvider = ((AdmController) bridge.owner.controller).resultListener;
                    if (adProvider != null) {
                        adProvider.onResult(3007, key);
                    }
                }
                return;
            default:
                VideoMeasureManager.INSTANCE.getClass();
                View adVideoView = (AdVideoView) secondRef;
                double visiblePercent = 0;
                // getWindowVisibility returns 0 (View.VISIBLE) only while the window is visible;
                // in any other window state the share stays 0.
                if (adVideoView.getWindowVisibility() == 0) {
                    Rect rect = new Rect();
                    // getGlobalVisibleRect fills rect with the clipped on-screen bounds and
                    // returns false when no part is visible, and isShown also requires every
                    // ancestor to be visible.
                    if (adVideoView.getGlobalVisibleRect(rect) && adVideoView.isShown()) {
                        double viewArea = (double) adVideoView.getHeight() * adVideoView.getWidth();
                        double visibleArea = (double) rect.height() * rect.width();
                        // A zero-sized view would divide by zero, so it keeps a share of 0.
                        // Example: a 400x300 view with a 400x150 visible rect gives
                        // 100*60000/120000 = 50.
                        if (!(viewArea <= 0.0d)) {
                            visiblePercent = (100 * visibleArea) / viewArea;
                        }
                    }
                }

                MeasureListener listener = (MeasureListener) this.firstRef;
                AdVideoView videoView = listener.videoView;
                // Views without visibilityControlled are left untouched, whatever share was
                // measured.
                if (videoView.visibilityControlled) {
                    boolean ready = false;
                    // Any share above 0, even a sliver of a pixel row, counts as visible here.
                    if (visiblePercent <= 0) {
                        AdBaseHelper adBaseHelper = listener.videoView.player;
                        if (adBaseHelper != null ? adBaseHelper.isReadyToPlay() : false) {
                            com.google.android.exoplayer2.z_2 player = listener.videoView.player;
                            if (player != null) {
                                player.X(false);
                            }
                        }
                        // With releaseOnHide the player gets the sequence of calls below and the
                        // field is set to null, so the next visible pass reaches createPlayer.
                        if (videoView.releaseOnHide) {
                            com.google.android.exoplayer2.z_2 player = listener.videoView.player;
                            if (player != null) {
                                player.S();
                                com.google.android.exoplayer2.z_2 exoPlayer = listener.videoView.player;
                                exoPlayer.e0();
                                exoPlayer.T();
                                exoPlayer.Y(null);
                                exoPlayer.Q(0, 0);
                                listener.videoView.player = null;
                            }
                        }

                    }
                    else if (videoView.releaseOnHide) {
                          // createPlayer is called only while the player field is null.
                          if (videoView.player == null) {
                              videoView.createPlayer();
                          }
                    }
                    else {
                        // Without releaseOnHide the same player is kept across hides and gets true
                        // again once it is ready to play; a null player counts as not ready.
                        AdBaseHelper adBaseHelper = videoView.player;
                        if (adBaseHelper != null ? adBaseHelper.isReadyToPlay() : ready) {
                            com.google.android.exoplayer2.z_2 player = videoView.player;
                            if (player != null) {
                                player.X(true);
                            }
                        }
                    }
                }
                return;
        }
    }
}
