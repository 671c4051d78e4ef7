/*
 * Plays a list of video paths from the launching intent back to back as one continuous timeline,
 * with a looping background track from the app assets underneath. onCreate reads each video's
 * duration first, keeps only readable entries, and turns the durations into cumulative end
 * offsets; these drive one seek bar, the boundary marks and the prev, next and drag handlers. A 50
 * ms runnable converts the current video's position into a timeline position for the bar, the time
 * label and the marks. currentIndex, segmentEnds, urls, playbackFinished and soundOn are shared by
 * all the listeners, and the completion listener advances currentIndex until the last video ends.
 */
package com.mivobex.powertrain;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mivobex.powertrain.ijkplayer.IjkVideoView;
import com.mivobex.powertrain.util.DensityUtil;
import com.mivobex.powertrain.util.FormatUtils;
import com.mivobex.powertrain.util.SoundLoader;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 多视频播放
 */
public class ActivityMultiVideoPlay extends BaseActivity implements AudioManager.OnAudioFocusChangeListener {
    
    /**
     * Created at field init, so its runnables run on the thread that builds the activity; it
     * carries the delayed control hiding, the mark layout and the recurring progress poll, which
     * onDestroy removes.
     */
    private Handler handler = new Handler();
    
    /** 时间格式化 */
    private DateFormat timeFormat;
    
    /**
     * Lets the anonymous listeners below refer to the activity, where this would mean the listener
     * itself.
     */
    private ActivityMultiVideoPlay activity = this;
    
    /** 音频焦点 */
    private AudioManager audioManager;
    /** 视频播放器 */
    private IMediaPlayer videoPlayer;
    /** 背景音乐播放器 */
    private MediaPlayer bgmPlayer;
    
    // 初始化播放列表参数
    private int currentIndex;
    /**
     * Cumulative end times in milliseconds, one per valid video: durations 3000, 5000 and 2000
     * give 3000, 8000 and 10000, and the last value equals the seek bar maximum.
     */
    private int[] segmentEnds;
    /**
     * Starts as the intent extra and is replaced in onCreate by only the entries whose duration
     * could be read, so index i here always matches segmentEnds[i].
     */
    private String[] urls;
    /** 是否播放完成 */
    private boolean playbackFinished = false;
    /**
     * Read by the toggle, the prepared listener and the prev, next and seek handlers; while false
     * the background track is not restarted and each newly prepared video is muted.
     */
    private boolean soundOn = true;
    /** 播放列表进度 */
    private TextView[] progressMarks;
    /**
     * One view plays every segment in turn; switching segments calls setVideoPath on it again
     * rather than creating a new view.
     */
    private IjkVideoView videoView;
    /** 播放控件动作按钮 */
    private Button actionButton;
    /**
     * Reschedules itself every 50 ms; it is posted on each video prepare and when a drag ends, and
     * removed while dragging and on destroy.
     */
    private Runnable progressUpdater;
    /** 进度标志容器 */
    private ViewGroup progressMarkContainer;
    /** 播放音频类型 */
    private int streamType = AudioManager.STREAM_MUSIC;
    
    /**
     * Focus changes are ignored; playback is only paused and resumed by onPause, onResume and the
     * buttons.
     */
    @Override
    public void onAudioFocusChange(int focusChange) {
        
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_video_play);
        
        // Expects a String array extra named "url"; a missing or empty array finishes at once and
        // the return keeps the rest of setup from touching views.
        this.urls = this.getIntent().getStringArrayExtra("url");
        if (this.urls == null || this.urls.length < 1) {
            finish();
            return;
        }
        
        // The pattern comes from a string resource, so the time label format follows the app's
        // resources.
        this.timeFormat = new SimpleDateFormat(this.getString(R.string.tip_time));
        
        videoView = (IjkVideoView) this.findViewById(R.id.vv_playing);
        final RelativeLayout controlLayout = (RelativeLayout) this.findViewById(R.id.rl_control);
        final Button prevButton = (Button) this.findViewById(R.id.btn_play_1);
        this.actionButton = (Button) this.findViewById(R.id.btn_play_2);
        final Button nextButton = (Button) this.findViewById(R.id.btn_play_3);
        final RelativeLayout controlBar = (RelativeLayout) this.findViewById(R.id.rl_control_bar);
        
        final SeekBar seekBar = (SeekBar) this.findViewById(R.id.seekBar);
        final TextView startTime = (TextView) this.findViewById(R.id.tv_timer_start);
        final TextView endTime = (TextView) this.findViewById(R.id.tv_timer_end);
        
        final View closeView = this.findView(R.id.close);
        final View soundView = this.findView(R.id.sound);
        final View coverView = this.findViewById(R.id.v_video_cover);
        
        this.progressMarkContainer = (ViewGroup) this.findViewById(R.id.v_seekBar_container);
        
        this.audioManager = (AudioManager) this
                .getSystemService(Context.AUDIO_SERVICE);
        // Transient focus on the music stream, the same stream both players are set to; onDestroy
        // abandons it.
        this.audioManager.requestAudioFocus(this.activity, streamType,
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        
        // 背景音乐
        this.bgmPlayer = new MediaPlayer();
        this.bgmPlayer.setAudioStreamType(streamType);
        // On error the player is reset to its idle state and logged; returning false lets the
        // platform go on to its completion handling.
        this.bgmPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                logger.warn("media player err:" + what + "???" + extra);
                mp.reset();
                return false;
            }
        });
        
        // Looping keeps the track running for any total video length; playback starts as soon as
        // preparation finishes.
        this.bgmPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setLooping(true);
                mp.start();
            }
        });
        // The asset name is looked up under the key "bgm_0"; if opening fails the error is only
        // printed and the player stays without a source.
        try {
            AssetFileDescriptor afd = this.getAssets().openFd(
                    SoundLoader.actionSounds.get("bgm_0"));
            this.bgmPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
                    afd.getLength());
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        // Both labels show time zero until the total duration is computed further down.
        startTime.setText(FormatUtils.formatDate(this.timeFormat, 0L));
        endTime.setText(startTime.getText());
        
        // Two seconds after opening, hides the same set of controls that a tap on the control
        // layout toggles.
        handler.postDelayed(new Runnable() {
            
            @Override
            public void run() {
                prevButton.setVisibility(View.GONE);
                actionButton.setVisibility(View.GONE);
                nextButton.setVisibility(View.GONE);
                controlBar.setVisibility(View.GONE);
                
                soundView.setVisibility(View.GONE);
                closeView.setVisibility(View.GONE);
                coverView.setVisibility(View.GONE);
            }
        }, 2000);
        
        // Toggles background music and video volume together; before the first video is prepared
        // videoPlayer is null, so only the flag and icon change and onPrepared applies the mute
        // later.
        soundView.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if (soundOn) {
                    // 暂停背景音乐
                    bgmPlayer.pause();
                    if (videoPlayer != null) {
                        try {
                            videoPlayer.setVolume(0, 0);
                        } catch (Exception e) {
                            logger.logError(e);
                        }
                    }
                    soundOn = false;
                    
                    ImageView img = (ImageView) soundView.findViewById(R.id.btn_icon_sound);
                    img.setImageResource(R.mipmap.sound_off);
                    
                } else {
                    // 播放背景音乐
                    bgmPlayer.start();
                    if (videoPlayer != null) {
                        videoPlayer.setVolume(1, 1);
                    }
                    soundOn = true;
                    
                    ImageView img = (ImageView) soundView.findViewById(R.id.btn_icon_sound);
                    img.setImageResource(R.mipmap.sound_on);
                }
            }
        });
        
        // Polls the video view and maps its position onto the whole timeline.
        this.progressUpdater = new Runnable() {
            
            @Override
            public void run() {
                if (videoView.isPlaying()) {
                    int position = 0;
                    // After the last video completes, currentIndex equals the array length;
                    // returning here skips the repost, so polling stops until something posts it
                    // again.
                    if (currentIndex >= segmentEnds.length) {
                        return; // 结束状态
                    }
                    // Adds the end of the previous segment to the local position: with ends 3000
                    // and 8000, index 1 at 1200 ms gives 4200.
                    if (currentIndex > 0) {
                        position = segmentEnds[currentIndex - 1]
                                + videoView.getCurrentPosition();
                    } else {
                        position = videoView.getCurrentPosition();
                    }
                    
                    // 复位按钮状态
                    actionButton.setText("STOP");
                    actionButton.setBackgroundResource(R.mipmap.pause);
                    nextButton.setBackgroundResource(R.mipmap.next);
                    
                    // 更新视频控制状态
                    seekBar.setProgress(position);
                    // Passes the timeline milliseconds divided by 1000 to the formatter.
                    startTime.setText(FormatUtils.formatDate(timeFormat, position / 1000));
                    
                    // 更新段落组播放状态
                    for (int i = 0; i < progressMarks.length; i++) {
                        TextView point = progressMarks[i];
                        if (position > segmentEnds[i]) {
                            if (point != null) {
                                point.setBackgroundResource(R.drawable.shape_point_4);
                            }
                        } else {
                            if (point != null) {
                                point.setBackgroundResource(R.drawable.shape_point_5);
                            }
                        }
                    }
                }
                
                handler.postDelayed(this, 50);
            }
        };
        
        // Tapping the video area shows or hides all controls together, using the previous button's
        // visibility as the current state.
        controlLayout.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // 如果当前视频播放结束，则显示重新播放按钮
                if (playbackFinished) {
                    nextButton.setVisibility(View.VISIBLE);
                    nextButton.setBackgroundResource(R.mipmap.replay);
                }
                
                if (prevButton.getVisibility() == View.VISIBLE) {
                    prevButton.setVisibility(View.GONE);
                    actionButton.setVisibility(View.GONE);
                    nextButton.setVisibility(View.GONE);
                    controlBar.setVisibility(View.GONE);
                    
                    soundView.setVisibility(View.GONE);
                    closeView.setVisibility(View.GONE);
                    coverView.setVisibility(View.GONE);
                    
                } else {
                    prevButton.setVisibility(View.VISIBLE);
                    actionButton.setVisibility(View.VISIBLE);
                    nextButton.setVisibility(View.VISIBLE);
                    controlBar.setVisibility(View.VISIBLE);
                    
                    soundView.setVisibility(View.VISIBLE);
                    closeView.setVisibility(View.VISIBLE);
                    coverView.setVisibility(View.VISIBLE);
                }
            }
        });
        
        closeView.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Routes through onBackPressed so closing always asks for confirmation.
                activity.onBackPressed();
            }
        });
        
        // 计算点位
        List<String> validUrls = new ArrayList<String>();
        
        List<Integer> ends = new ArrayList<Integer>();
        int duration = 0;
        for (int i = 0; i < this.urls.length; i++) {
            try {
                // Reads the duration from metadata; a file that cannot be read throws and is
                // skipped, and no end offset is added for it.
                int d = parseDuration(this.urls[i]);
                
                duration += d;
                // Keeps a running sum; if earlier entries were skipped, the list is still empty
                // and the first readable duration starts it.
                if (i == 0) {
                    ends.add(d);
                } else {
                    if (ends.size() > 0) {
                        ends.add(ends.get(ends.size() - 1) + d);
                    } else {
                        ends.add(d);
                    }
                }
                
                validUrls.add(this.urls[i]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        this.urls = validUrls.toArray(new String[validUrls.size()]);
        
        // If no entry had a readable duration, there is nothing to play and the activity closes.
        if (this.urls.length < 1) {
            this.logger.error("invalid urls!");
            this.finish();
            return;
        }
        
        this.segmentEnds = new int[ends.size()];
        for (int i = 0; i < ends.size(); i++) {
            this.segmentEnds[i] = ends.get(i);
        }
        
        // One mark fewer than segments, because the last end is the end of the whole bar.
        this.progressMarks = new TextView[this.segmentEnds.length - 1];
        // Deferred so the container's width is read after a layout pass has had a chance to run.
        this.handler.postDelayed(new Runnable() {
            
            @Override
            public void run() {
                for (int i = 0; i < progressMarks.length; i++) {
                    TextView point = new TextView(activity);
                    
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            DensityUtil.dpToPx(activity, 8.0f),
                            DensityUtil.dpToPx(activity, 8.0f));
                    params.addRule(RelativeLayout.CENTER_VERTICAL);
                    // Places each mark in proportion to its end time: a 600 px container with end
                    // 3000 of 10000 total gives a left margin of 180.
                    params.leftMargin = (int) (progressMarkContainer.getWidth()
                            * segmentEnds[i] * 1.0f / segmentEnds[segmentEnds.length - 1]);
                    point.setLayoutParams(params);
                    point.setBackgroundResource(R.drawable.shape_point_5);
                    
                    progressMarks[i] = point;
                    progressMarkContainer.addView(point);
                }
            }
        }, 100);
        
        // The bar works in total milliseconds across every video, not in the current video's own
        // range.
        seekBar.setMax(duration);
        // 设置结束时间
        endTime.setText(FormatUtils.formatDate(this.timeFormat, duration / 1000));
        
        // 初始化视频控制状态
        this.currentIndex = 0;
        // Playback always begins with the first valid video; the prepared listener starts it.
        this.videoView.setVideoPath(this.urls[this.currentIndex]);
        this.videoView
                .setOnCompletionListener(new tv.danmaku.ijk.media.player.IMediaPlayer.OnCompletionListener() {
                    
                    @Override
                    public void onCompletion(IMediaPlayer mp) {
                        // Pre-increments, then loads the next video if one is left; otherwise it
                        // enters the finished state, pauses the music and shows the OK and replay
                        // controls.
                        if (++currentIndex < urls.length) {
                            playbackFinished = false;
                            videoView.setVideoPath(urls[currentIndex]);
                        } else {
                            // 标记播放完成
                            playbackFinished = true;
                            // 仅暂停，不释放player
                            bgmPlayer.pause();
                            
                            prevButton.setVisibility(View.VISIBLE);
                            actionButton.setText("OK");
                            actionButton.setBackgroundResource(R.mipmap.yes);
                            actionButton.setVisibility(View.VISIBLE);
                            
                            nextButton.setBackgroundResource(R.mipmap.replay);
                            nextButton.setVisibility(View.VISIBLE);
                            
                            controlBar.setVisibility(View.VISIBLE);
                            
                            closeView.setVisibility(View.VISIBLE);
                            soundView.setVisibility(View.VISIBLE);
                            coverView.setVisibility(View.VISIBLE);
                        }
                    }
                });
        
        this.videoView
                .setOnPreparedListener(new tv.danmaku.ijk.media.player.IMediaPlayer.OnPreparedListener() {
                    
                    @Override
                    public void onPrepared(IMediaPlayer mp) {
                        // Each setVideoPath leads to a new prepare, so the stored player is
                        // replaced with the current one; the sound toggle uses it for volume.
                        videoPlayer = mp;
                        if (!soundOn) {
                            videoPlayer.setVolume(0, 0);
                        }
                        // 同时加载视频和BGM
                        try {
                            // Prepares the background track when a video is ready, so music and
                            // video start together; failures are only printed.
                            bgmPlayer.prepare();
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                        videoPlayer.setAudioStreamType(streamType);
                        videoPlayer.start();
                        
                        // Starts the progress poll for the video just started.
                        handler.post(progressUpdater);
                    }
                });
        
        prevButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // 移动到上一个视频
                int index = 0;
                // Scans the boundaries from the last interior one down and picks the segment the
                // bar is in, then replays it from 0: with ends 3000, 8000 and 10000 and progress
                // 9000, i = 1 matches and index 2, the current video, restarts.
                for (int i = segmentEnds.length - 2; i >= 0; i--) {
                    if (seekBar.getProgress() > segmentEnds[i]) {
                        index = i + 1;
                        break;
                    }
                }
                currentIndex = index;
                videoView.setVideoPath(urls[currentIndex]);
                videoView.seekTo(0);
                
                playbackFinished = false;
                if (soundOn) {
                    bgmPlayer.start();
                }
            }
        });
        actionButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Once every video has played, the OK button opens the challenge screen and closes
                // this one.
                if (playbackFinished) {
                    startActivity(new Intent(activity, ActivityChallengeTest.class));
                    activity.finish();
                    handler.removeCallbacks(progressUpdater);
                } else {
                    // Otherwise the button toggles pause and play, keeping the music in step and
                    // honouring the sound flag.
                    if (videoView.isPlaying()) {
                        videoView.pause();
                        bgmPlayer.pause();
                        
                        actionButton.setText("GO");
                        actionButton.setBackgroundResource(R.mipmap.play);
                        
                    } else {
                        videoView.start();
                        if (soundOn) {
                            // 播放背景音乐
                            bgmPlayer.start();
                        }
                        
                        actionButton.setText("STOP");
                        actionButton.setBackgroundResource(R.mipmap.pause);
                    }
                }
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // When finished, this acts as replay and returns to the first video with music
                // restarted if sound is on.
                if (playbackFinished) {
                    currentIndex = 0;
                    videoView.setVideoPath(urls[currentIndex]);
                    videoView.seekTo(0);
                    
                    // 重置完成状态
                    playbackFinished = false;
                    if (soundOn) {
                        // 播放背景音乐
                        bgmPlayer.start();
                    }
                } else {
                    // Otherwise finds the first end past the current progress and loads the
                    // following video: progress 4200 with ends 3000, 8000 and 10000 loads index 2.
                    // In the last segment, or with only one video, it seeks to the end of the
                    // current video instead.
                    for (int i = 0; i < segmentEnds.length; i++) {
                        if (i == segmentEnds.length - 1) {
                            videoView.seekTo(videoView.getDuration());
                            videoView.start();
                            break;
                        }
                        if (seekBar.getProgress() < segmentEnds[i]) {
                            currentIndex = i + 1;
                            
                            videoView.setVideoPath(urls[currentIndex]);
                            videoView.seekTo(0);
                            break;
                        }
                    }
                }
            }
        });
        
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            
            // Set only between touch start and stop, so progress changes made by the poller's
            // setProgress do not reload or seek the video.
            boolean tracking = false;
            
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (tracking) {
                    playbackFinished = false;
                    if (soundOn) {
                        bgmPlayer.start();
                    }
                    
                    int index = 0;
                    // Chooses the first segment whose end is at or after the progress; ends are
                    // inclusive, so 3000 maps to index 0 and 3001 to index 1.
                    for (int i = 0; i < segmentEnds.length; i++) {
                        if (progress <= segmentEnds[i]) {
                            index = i;
                            break;
                        }
                    }
                    // The video is reloaded only when the drag crosses into another segment.
                    if (index != currentIndex) {
                        currentIndex = index;
                        videoView.setVideoPath(urls[currentIndex]);
                    }
                    
                    // Converts the timeline position to a local one: progress 4200 in index 1 with
                    // a previous end of 3000 seeks to 1200.
                    if (currentIndex > 0) {
                        videoView.seekTo(progress - segmentEnds[currentIndex - 1]);
                    } else {
                        videoView.seekTo(progress);
                    }
                }
            }
            
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // 移动前触发
                // 设置状态为移动中
                // 暂停自动更新进度
                tracking = true;
                // Stops the poller so it does not overwrite the bar while the user drags.
                handler.removeCallbacks(progressUpdater);
            }
            
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // 移动完成后触发
                // 设置状态为正常状态
                // 恢复自动更新进度
                tracking = false;
                // Resumes polling from the new position once the drag ends.
                handler.post(progressUpdater);
            }
        });
        
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        // Pauses both players when leaving the screen; each call is guarded, and failures are only
        // printed.
        if (this.bgmPlayer != null) {
            try {
                this.bgmPlayer.pause();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (this.videoView != null) {
            try {
                this.videoView.pause();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    @SuppressLint("InlinedApi")
    @Override
    protected void onResume() {
        super.onResume();
        // Sticky immersive mode keeps the navigation bar hidden, and it is reapplied on every
        // resume.
        this.videoView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        
        // The STOP label means playback was running before the pause; music resumes only when
        // sound is on and the track had already started, shown by a position above 0.
        if (this.actionButton.getText().equals("STOP")) {
            // 恢复状态
            if (this.bgmPlayer != null && this.soundOn
                    && this.bgmPlayer.getCurrentPosition() > 0) {
                try {
                    this.bgmPlayer.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (this.videoView != null) {
                try {
                    this.videoView.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    
    @Override
    protected void onDestroy() {
        // The poll is removed first so it cannot touch the video view after release.
        this.handler.removeCallbacks(this.progressUpdater);
        if (this.bgmPlayer != null) {
            try {
                this.bgmPlayer.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (this.videoView != null) {
            try {
                this.videoView.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (this.audioManager != null) {
            this.audioManager.abandonAudioFocus(this);
        }
        super.onDestroy();
    }
    
    @Override
    public void onBackPressed() {
        // Asks before leaving: exit opens the challenge screen and finishes, and return just
        // closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.msg_confirm_exit_test_movie)
                .setPositiveButton(R.string.tip_exit, new DialogInterface.OnClickListener() {
                    
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(activity, ActivityChallengeTest.class));
                        activity.finish();
                    }
                }).setNegativeButton(R.string.tip_return, new DialogInterface.OnClickListener() {
                    
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        
                    }
                });
        
        builder.create().show();
    }
    
    private int parseDuration(String fileName) throws IOException {
        // Reads the duration metadata as a millisecond string; if it is missing, parseInt throws.
        // The retriever is released in finally, whether or not that succeeds.
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        try {
            media.setDataSource(fileName);
            return Integer.parseInt(media
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } finally {
            media.release();
        }
    }
}
