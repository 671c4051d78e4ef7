/*
 * Wraps a single IMediaPlayer that setVideoPath replaces. The playback methods forward to it, and
 * do nothing or return 0 or false when no player exists. prepareAsync returns at once, so
 * onPrepared is what tells the caller the player is ready. stopPlayback and release leave the view
 * without a player until the next path; the extra pause, resume, release and one-letter methods
 * only forward to these.
 */
package com.mivobex.powertrain.ijkplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Plays one local video file at a time through an IjkMediaPlayer. setVideoPath opens a new player
 * for the path, dropping the previous one; the listeners set here reach every player it opens.
 */
public class IjkVideoView extends FrameLayout {
    private IMediaPlayer mediaPlayer;
    private IMediaPlayer.OnPreparedListener preparedListener;
    private IMediaPlayer.OnCompletionListener completionListener;
    /**
     * The wrappers in setVideoPath read these at callback time, so a listener set or changed after
     * the path still applies to the current player.
     */
    private IMediaPlayer.OnErrorListener errorListener;

    public IjkVideoView(Context context) {
        super(context);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        errorListener = listener;
    }

    public void setVideoPath(String path) {
        // Releasing first keeps at most one native player alive per view.
        release();
        mediaPlayer = new IjkMediaPlayer();
        mediaPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                if (preparedListener != null) preparedListener.onPrepared(mp);
            }
        });
        mediaPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                if (completionListener != null) completionListener.onCompletion(mp);
            }
        });
        mediaPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                // Without a listener this returns false, reporting the error to the player as not
                // handled.
                return errorListener != null && errorListener.onError(mp, what, extra);
            }
        });
        mediaPlayer.setDataSource(path);
        mediaPlayer.prepareAsync();
    }

    public void start() {
        if (mediaPlayer != null) mediaPlayer.start();
    }

    public void pause() {
        if (mediaPlayer != null) mediaPlayer.pause();
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public void seekTo(int msec) {
        if (mediaPlayer != null) mediaPlayer.seekTo(msec);
    }

    public int getCurrentPosition() {
        // Returns 0 when there is no player, for example before any path is set or after release.
        return mediaPlayer == null ? 0 : mediaPlayer.getCurrentPosition();
    }

    public int getDuration() {
        return mediaPlayer == null ? 0 : mediaPlayer.getDuration();
    }

    public void stopPlayback() {
        // stop comes before release, and release also nulls the field, so a second call does
        // nothing.
        if (mediaPlayer != null) mediaPlayer.stop();
        release();
    }

    /**
     * Drops the player; the view plays nothing until the next setVideoPath.
     */
    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public void pausePlayback() { pause(); }
    public void resumePlayback() { start(); }
    /**
     * The flag is ignored; this behaves exactly as release().
     */
    public void release(boolean clearTargetState) { release(); }

    public void h() {
        stopPlayback();
    }

    public void d() {
        pause();
    }
}
