// Stand-in for ijkplayer (the media player interface), not served/can't run here: the real player needs Android-only native libraries.
package tv.danmaku.ijk.media.player;

/**
 * The player as the app and its video view use it. Durations and positions are in ms.
 */
public interface IMediaPlayer {

    /**
     * Unlike ijkplayer's, this declares no checked IOException, so callers need not catch one.
     */
    void setDataSource(String path);

    /** Prepares on the main looper; ends in OnPreparedListener.onPrepared or OnErrorListener.onError. */
    void prepareAsync();

    void start();

    void pause();

    void seekTo(long msec);

    void stop();

    void reset();

    void release();

    boolean isPlaying();

    /**
     * ijkplayer returns long here and for getCurrentPosition; this stub returns int.
     */
    int getDuration();

    int getCurrentPosition();

    int getVideoWidth();

    int getVideoHeight();

    void setLooping(boolean looping);

    void setVolume(float leftVolume, float rightVolume);

    void setAudioStreamType(int streamType);

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnErrorListener(OnErrorListener listener);

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }
}
