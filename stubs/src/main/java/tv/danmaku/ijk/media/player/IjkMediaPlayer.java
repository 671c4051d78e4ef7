// Stand-in for ijkplayer (IjkMediaPlayer), not served/can't run here: it decodes through Android-only native libraries.
package tv.danmaku.ijk.media.player;

import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Decodes and shows nothing: it plays a local file as a clock. It prepares on the main looper, its
 * position runs with SystemClock.uptimeMillis while playing, and a play that reaches the end of the
 * file's duration ends in onCompletion (or starts over when looping). Duration and video size are what
 * MediaMetadataRetriever reports (under Robolectric: what a test registered), else what the file's own
 * MP4 header states (mvhd, tkhd), else 0; a play of length 0 ends at once. A path that is no local
 * file fails in onError.
 */
public class IjkMediaPlayer implements IMediaPlayer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String path;
    private boolean prepared;
    private boolean playing;
    private boolean looping;
    private int duration;
    private int videoWidth;
    private int videoHeight;
    // Where the play stands while not playing; where it went on from while playing.
    private int position;
    private long startedAt;
    private float leftVolume = 1f;
    private float rightVolume = 1f;
    private int audioStreamType;
    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnErrorListener onErrorListener;

    private final Runnable reachEnd = new Runnable() {
        @Override
        public void run() {
            if (looping) {
                position = 0;
                startedAt = SystemClock.uptimeMillis();
                scheduleEnd();
            } else {
                position = duration;
                playing = false;
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion(IjkMediaPlayer.this);
                }
            }
        }
    };

    /** Nothing to load: the stand-in has no native part. */
    public static void loadLibrariesOnce(Object libLoader) {
    }

    /**
     * Both profiling hooks do nothing here, unlike ijkplayer, where they are native calls into its
     * library.
     */
    public static void native_profileBegin(String libName) {
    }

    public static void native_profileEnd() {
    }

    @Override
    public void setDataSource(String path) {
        this.path = path;
    }

    @Override
    public void prepareAsync() {
        final String source = path;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (source == null || !new File(source).isFile()) {
                    if (onErrorListener != null) {
                        onErrorListener.onError(IjkMediaPlayer.this, MediaPlayer.MEDIA_ERROR_UNKNOWN,
                                MediaPlayer.MEDIA_ERROR_IO);
                    }
                    return;
                }
                readMetadata(source);
                if (duration == 0 || videoWidth == 0) {
                    readMp4Header(source);
                }
                prepared = true;
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(IjkMediaPlayer.this);
                }
            }
        });
    }

    @Override
    public void start() {
        if (!prepared || playing) {
            return;
        }
        if (position >= duration) {
            position = 0;
        }
        playing = true;
        startedAt = SystemClock.uptimeMillis();
        scheduleEnd();
    }

    @Override
    public void pause() {
        if (playing) {
            position = getCurrentPosition();
            playing = false;
            handler.removeCallbacks(reachEnd);
        }
    }

    @Override
    public void seekTo(long msec) {
        position = (int) Math.max(0, prepared ? Math.min(msec, duration) : msec);
        if (playing) {
            startedAt = SystemClock.uptimeMillis();
            scheduleEnd();
        }
    }

    @Override
    public void stop() {
        handler.removeCallbacksAndMessages(null);
        playing = false;
        prepared = false;
        position = 0;
    }

    @Override
    public void reset() {
        stop();
        path = null;
        looping = false;
        duration = 0;
        videoWidth = 0;
        videoHeight = 0;
    }

    @Override
    public void release() {
        reset();
        onPreparedListener = null;
        onCompletionListener = null;
        onErrorListener = null;
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public int getDuration() {
        return duration;
    }

    @Override
    public int getCurrentPosition() {
        if (!playing) {
            return position;
        }
        return (int) Math.min(duration, position + SystemClock.uptimeMillis() - startedAt);
    }

    @Override
    public int getVideoWidth() {
        return videoWidth;
    }

    @Override
    public int getVideoHeight() {
        return videoHeight;
    }

    @Override
    public void setLooping(boolean looping) {
        this.looping = looping;
        if (playing) {
            scheduleEnd();
        }
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        this.leftVolume = leftVolume;
        this.rightVolume = rightVolume;
    }

    @Override
    public void setAudioStreamType(int streamType) {
        this.audioStreamType = streamType;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    private void scheduleEnd() {
        handler.removeCallbacks(reachEnd);
        // A looping play of unknown length has no end to reach.
        if (!(looping && duration == 0)) {
            handler.postDelayed(reachEnd, duration - getCurrentPosition());
        }
    }

    private void readMetadata(String source) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(source);
            duration = toInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            videoWidth = toInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            videoHeight = toInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        } catch (RuntimeException e) {
            // The retriever cannot read it; the header is tried next.
        } finally {
            try {
                retriever.release();
            } catch (IOException ignored) {
            }
        }
    }

    private static int toInt(String value) {
        return value == null ? 0 : Integer.parseInt(value);
    }

    private void readMp4Header(String source) {
        try (RandomAccessFile file = new RandomAccessFile(source, "r")) {
            readBoxes(file, 0, file.length());
        } catch (IOException | RuntimeException e) {
            // Not an MP4 file: what is unknown stays 0.
        }
    }

    /**
     * Walks the MP4 boxes in [start, end), going into moov and trak: mvhd gives the length (its
     * duration over its time scale), the first tkhd with a picture size (16.16 fixed point, the box's
     * last 8 bytes) gives the video size.
     */
    private void readBoxes(RandomAccessFile file, long start, long end) throws IOException {
        long at = start;
        while (at + 8 <= end) {
            file.seek(at);
            long size = file.readInt() & 0xffffffffL;
            byte[] type = new byte[4];
            file.readFully(type);
            String name = new String(type, "US-ASCII");
            long header = 8;
            if (size == 1) {
                size = file.readLong();
                header = 16;
            } else if (size == 0) {
                size = end - at;
            }
            if (size < header) {
                return;
            }
            if (name.equals("moov") || name.equals("trak")) {
                readBoxes(file, at + header, at + size);
            } else if (name.equals("mvhd") && duration == 0) {
                int version = file.readUnsignedByte();
                file.skipBytes(3);
                long timescale;
                long length;
                if (version == 1) {
                    file.skipBytes(16);
                    timescale = file.readInt() & 0xffffffffL;
                    length = file.readLong();
                } else {
                    file.skipBytes(8);
                    timescale = file.readInt() & 0xffffffffL;
                    length = file.readInt() & 0xffffffffL;
                }
                if (timescale > 0) {
                    duration = (int) (length * 1000 / timescale);
                }
            } else if (name.equals("tkhd") && videoWidth == 0) {
                file.seek(at + size - 8);
                videoWidth = file.readInt() >>> 16;
                videoHeight = file.readInt() >>> 16;
            }
            at += size;
        }
    }
}
