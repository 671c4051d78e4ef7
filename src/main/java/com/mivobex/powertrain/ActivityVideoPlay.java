/*
 * Plays an action's instruction movie full screen over a looping background track, and finishes at
 * once if the action named by the "actionID" extra, or its movie file, is missing. onCreate wires
 * everything. The video view's prepared callback prepares and starts the MediaPlayer music, and a
 * Runnable reposts itself every 50 ms to move the seek bar and elapsed-time label. The shared
 * flags finished and soundOn, plus the action button's text, decide what taps, seeks and onResume
 * do. On a video error the movie file is deleted and can be downloaded again, after which the
 * activity restarts itself for the same action.
 */
package com.mivobex.powertrain;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mivobex.powertrain.ijkplayer.IjkVideoView;
import com.mivobex.powertrain.model.orm.Action;
import com.mivobex.powertrain.model.orm.ActionResource;
import com.mivobex.powertrain.util.DatabaseHelper;
import com.mivobex.powertrain.util.FormatUtils;
import com.mivobex.powertrain.util.ResourceDownloadManager;
import com.mivobex.powertrain.util.SoundLoader;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class ActivityVideoPlay extends BaseActivity
        implements AudioManager.OnAudioFocusChangeListener {
  private AudioManager audioManager;
  /**
   * Lets the anonymous listeners below reach this activity as a context and as the audio focus
   * listener.
   */
  private ActivityVideoPlay activity = this;
  private DateFormat timeFormat;
  private Runnable progressRunnable;
  /**
   * True from video completion until a replay or a seek; while true the action button closes the
   * screen instead of toggling playback.
   */
  private boolean finished = false;
  private Button actionButton;
  private MediaPlayer bgmPlayer;
  private IjkVideoView videoView;
  private int actionId;
  /**
   * Stays null until the video reports prepared, so the sound toggle checks it before changing the
   * video's volume.
   */
  private IMediaPlayer ijkPlayer;
  /**
   * Flipped only by the sound button; every place that restarts the background track checks it
   * first.
   */
  private boolean soundOn = true;
  private Handler handler = new Handler();
  /**
   * The same stream type is used for the focus request, the background track and the video player.
   */
  private int audioStreamType = AudioManager.STREAM_MUSIC;

  @Override
  public void onAudioFocusChange(int focusChange) {

  }

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ensurePermissions(new String[]{"action.movie.instruction"});
    setContentView(R.layout.activity_video_play);
    sendBroadcast(new Intent("com.mivobex.powertrain.challenge.pause"));
    // An absent extra gives 0, which is looked up like any other id.
    actionId = getIntent().getIntExtra("actionID", 0);
    DatabaseHelper.ActionDAO adao = DatabaseHelper.ActionDAO.getInstance();
    Action action;
    // A query exception is treated the same as no row found, and the DAO is closed either way.
    try {
      action = adao.queryForId(actionId);
    } catch (Exception e) {
      e.printStackTrace();
      action = null;
    } finally {
      adao.close();
    }
    if (action == null) {
      logger.a("action not found: " + actionId);
      finish();
      return;
    }

    // The movie must have a non-empty path naming an existing regular file; otherwise the screen
    // closes before any player or view field is set, which is why onPause and onDestroy check for
    // null.
    if (action.getInstructionMovie() == null || TextUtils.isEmpty(action.getInstructionMovie().data)
            || !new File(action.getInstructionMovie().data).isFile()) {
      logger.a("InstructionMovie invalid: " + actionId);
      finish();
      return;
    }

    videoView = (IjkVideoView) findViewById(R.id.vv_playing);
    RelativeLayout controlLayout = (RelativeLayout) findViewById(R.id.rl_control);
    actionButton = (Button) findViewById(R.id.btn_ok);
    final Button replayButton = (Button) findViewById(R.id.btn_replay);
    final RelativeLayout controlBar = (RelativeLayout) findViewById(R.id.rl_control_bar);
    final SeekBar seekBar = (SeekBar) findViewById(R.id.seekBar);
    final TextView startText = (TextView) findViewById(R.id.tv_timer_start);
    final TextView endText = (TextView) findViewById(R.id.tv_timer_end);
    final View closeButton = findView(R.id.close);
    final View soundButton = findView(R.id.sound);
    final View coverView = findViewById(R.id.v_video_cover);
    audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
    // Transient focus on the shared stream; it is abandoned in onDestroy.
    audioManager.requestAudioFocus(activity, audioStreamType, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);

    bgmPlayer = new MediaPlayer();
    bgmPlayer.setAudioStreamType(audioStreamType);
    // reset returns the player to its idle state after an error; returning false lets MediaPlayer
    // go on to its completion listener, and none is set here.
    bgmPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
      @Override
      public boolean onError(final MediaPlayer mp, final int what, final int extra) {
        logger.a("media player err:" + what + "???" + extra);
        mp.reset();

        return false;
      }
    });
    // The track loops and starts as soon as it is prepared, which happens from the video's
    // prepared callback below.
    bgmPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
      @Override
      public void onPrepared(final MediaPlayer mp) {
        mp.setLooping(true);
        mp.start();
      }
    });
    try {
      // The asset path comes from the "bgm_0" entry of SoundLoader.actionSounds; a failure is only
      // logged, leaving the player without a data source.
      AssetFileDescriptor afd = getAssets().openFd(SoundLoader.actionSounds.get("bgm_0"));
      bgmPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
    } catch (Exception e) {
      e.printStackTrace();
    }
    timeFormat = new SimpleDateFormat(getString(R.string.tip_time));
    // formatDate is given whole seconds throughout this class (positions are divided by 1000), so
    // both labels start from 0.
    startText.setText(FormatUtils.formatDate(timeFormat, 0L));
    endText.setText(startText.getText());
    // The seek bar works in milliseconds (its max is the duration) while the label gets seconds: a
    // position of 61500 ms sets progress 61500 and formats 61. It only updates while playing but
    // always reposts itself; it is removed during a drag and in onDestroy.
    progressRunnable = new Runnable() {
      @Override
      public void run() {
        if (videoView.isPlaying()) {
          seekBar.setProgress(videoView.getCurrentPosition());
          startText.setText(
                  FormatUtils.formatDate(timeFormat, videoView.getCurrentPosition() / 1000));
        }
        handler.postDelayed(this, 50);
      }
    };
    closeButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(final View v) {
        finish();
      }
    });
    // Muting pauses the music and sets the video volume to 0 instead of pausing the video; before
    // the video is prepared only the music is affected.
    soundButton.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(final View v) {
        if (soundOn) {
          bgmPlayer.pause();
          if (ijkPlayer != null) {
            try {
              ijkPlayer.setVolume(0, 0);
            } catch (Exception ex) {
              logger.a(ex);
            }
          }
          soundOn = false;
          ((ImageView) soundButton.findViewById(R.id.btn_icon_sound))
                  .setImageResource(R.mipmap.sound_off);
        } else {
          bgmPlayer.start();
          if (ijkPlayer != null) {
            ijkPlayer.setVolume(1.0f, 1.0f);
          }
          soundOn = true;
          ((ImageView) soundButton.findViewById(R.id.btn_icon_sound))
                  .setImageResource(R.mipmap.sound_on);
        }
      }
    });
    // "STOP" on this button marks running playback, and onResume relies on that exact text.
    actionButton.setText("STOP");
    replayButton.setVisibility(View.GONE);
    // The overlay hides itself two seconds after the screen opens.
    handler.postDelayed(new Runnable() {
      public void run() {
        actionButton.setVisibility(View.GONE);
        controlBar.setVisibility(View.GONE);
        soundButton.setVisibility(View.GONE);
        closeButton.setVisibility(View.GONE);
        coverView.setVisibility(View.GONE);
      }
    }, 2000);
    // A tap toggles the whole overlay as one group, using the action button's visibility as the
    // flag; the replay button is toggled separately and only after completion.
    controlLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(final View v) {

        if (finished) {
          if (replayButton.getVisibility() == View.VISIBLE) {
            replayButton.setVisibility(View.GONE);
          } else {
            replayButton.setVisibility(View.VISIBLE);
          }

        }

        if (actionButton.getVisibility() == View.VISIBLE) {
          actionButton.setVisibility(View.GONE);
          controlBar.setVisibility(View.GONE);
          soundButton.setVisibility(View.GONE);
          closeButton.setVisibility(View.GONE);
          coverView.setVisibility(View.GONE);
        } else {
          actionButton.setVisibility(View.VISIBLE);
          controlBar.setVisibility(View.VISIBLE);
          soundButton.setVisibility(View.VISIBLE);
          closeButton.setVisibility(View.VISIBLE);
          coverView.setVisibility(View.VISIBLE);
        }
      }
    });
    // After completion the button closes the screen; otherwise it toggles pause and play, swapping
    // the "GO" and "STOP" labels and icons, and restarts the music only when sound is on.
    actionButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (finished) {
          activity.finish();
          handler.removeCallbacks(progressRunnable);
        } else {
          if (videoView.isPlaying()) {
            videoView.pause();
            bgmPlayer.pause();
            actionButton.setText("GO");
            actionButton.setBackgroundResource(R.mipmap.play);
          } else {
            videoView.start();
            if (soundOn) {
              bgmPlayer.start();
            }
            actionButton.setText("STOP");
            actionButton.setBackgroundResource(R.mipmap.pause);
          }

        }
      }
    });
    // Replay rewinds to 0, hides the overlay and clears finished so the action button toggles
    // playback again.
    replayButton.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(final View v) {
        actionButton.setText("STOP");
        actionButton.setBackgroundResource(R.mipmap.pause);
        actionButton.setVisibility(View.GONE);
        replayButton.setVisibility(View.GONE);
        controlBar.setVisibility(View.GONE);
        closeButton.setVisibility(View.GONE);
        soundButton.setVisibility(View.GONE);
        coverView.setVisibility(View.GONE);
        finished = false;
        videoView.seekTo(0);
        videoView.start();
        if (soundOn) {
          bgmPlayer.start();
        }
        seekBar.setProgress(0);
      }
    });
    seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      // Set only between touch start and stop, so progress the Runnable sets never causes a seek;
      // each change made during a drag seeks, restarts playback and clears the completed state.
      boolean dragging = false;

      @Override
      public void onProgressChanged(final SeekBar seekBar, final int progress,
              final boolean fromUser) {
        if (dragging) {
          finished = false;
          if (soundOn) {
            bgmPlayer.start();
          }
          videoView.seekTo(progress);
          videoView.start();
          actionButton.setText("STOP");
          actionButton.setBackgroundResource(R.mipmap.pause);
          replayButton.setVisibility(View.GONE);
        }
      }

      @Override
      public void onStartTrackingTouch(final SeekBar seekBar) {
        dragging = true;
        // Stops the Runnable during a drag so it cannot pull the thumb back to the playing
        // position.
        handler.removeCallbacks(progressRunnable);
      }

      @Override
      public void onStopTrackingTouch(final SeekBar seekBar) {
        dragging = false;
        handler.post(progressRunnable);
      }
    });
    final ActionResource instructionMovie = action.getInstructionMovie();

    videoView.setVideoPath(instructionMovie.data);

    // On completion the overlay is shown with the "OK" label and replay button, and the music is
    // paused.
    videoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
      @Override
      public void onCompletion(final IMediaPlayer iMediaPlayer) {
        finished = true;
        bgmPlayer.pause();
        actionButton.setText("OK");
        actionButton.setBackgroundResource(R.mipmap.yes);
        actionButton.setVisibility(View.VISIBLE);
        replayButton.setVisibility(View.VISIBLE);
        controlBar.setVisibility(View.VISIBLE);
        closeButton.setVisibility(View.VISIBLE);
        soundButton.setVisibility(View.VISIBLE);
        coverView.setVisibility(View.VISIBLE);
      }
    });
    // Keeps the player for volume control, prepares the music synchronously (its own listener
    // starts it), then starts the video. A duration of 95000 ms gives a seek bar max of 95000 and
    // an end label formatted from 95.
    videoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
      @Override
      public void onPrepared(final IMediaPlayer mp) {
        ijkPlayer = mp;
        try {
          bgmPlayer.prepare();
        } catch (Exception e) {
          e.printStackTrace();
        }
        ijkPlayer.setAudioStreamType(audioStreamType);
        ijkPlayer.start();
        seekBar.setProgress(0);
        seekBar.setMax(videoView.getDuration());
        endText.setText(
                FormatUtils.formatDate(timeFormat, videoView.getDuration() / 1000));
        handler.post(progressRunnable);
      }
    });
    // The error is logged and the movie file deleted, so a later launch fails the isFile check
    // above. Confirming the indefinite snackbar downloads the movie again: on success a new
    // instance opens for the same actionID and this one finishes, on failure a toast is shown and
    // the screen closes.
    videoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
      @Override
      public boolean onError(IMediaPlayer mp, int what, int extra) {
        logger.a(actionId + " ----- " + instructionMovie.name + " ----- " + instructionMovie.data
                + " ----- video play error:" + what + " - " + extra);
        try {
          File file = new File(instructionMovie.data);
          if(file.isFile()) {
            try {
              file.delete();
            } catch (Exception ex) {
              ex.printStackTrace();
            }
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
        showSnackbarResLength(R.string.msg_media_file_invalid, Snackbar.LENGTH_INDEFINITE, new SnackbarAction(R.string.tip_sure, new View.OnClickListener() {

          @Override
          public void onClick(final View v) {
            showToastRes(R.string.msg_media_file_downing);
            new ResourceDownloadManager.MovieServiceDownloadTask(instructionMovie, new ResourceDownloadManager.DownloadCallback() {
              @Override
              public void onDownloaded(ResourceDownloadManager.DownloadTask task, File file) {
                Intent intent = new Intent(activity, activity.getClass());
                intent.putExtra("actionID", actionId);
                startActivity(intent);
                finish();
              }

              @Override
              public void onFailed(ResourceDownloadManager.DownloadTask task, String msg) {
                System.err.println("download movie err:" + msg);
                showToastRes(R.string.msg_network_error);
                finish();
              }
            }, activity, true).start();
          }
        }));
        return true;
      }
    });
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Both players are paused here; onResume decides from the action button's text whether to
    // restart them.
    if (bgmPlayer != null) {
      try {
        bgmPlayer.pause();
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }

    if (videoView != null) {
      try {
        videoView.pause();
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Re-applies immersive sticky mode each time the screen returns, hiding the navigation bar.
    videoView.setSystemUiVisibility(
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    // Playback resumes only if it was running, shown by the "STOP" label; the music restarts only
    // when sound is on and it has already played, since a position of 0 means it never started.
    if (actionButton.getText().equals("STOP")) {
      if (bgmPlayer != null && soundOn && bgmPlayer.getCurrentPosition() > 0) {
        try {
          bgmPlayer.start();
        } catch (Exception ex) {
          ex.printStackTrace();
        }
      }
      if (videoView != null) {
        try {
          videoView.start();
        } catch (Exception ex) {
          ex.printStackTrace();
        }
      }
    }
  }

  @Override
  protected void onDestroy() {
    // The progress loop is removed before the video view it reads is released.
    handler.removeCallbacks(progressRunnable);
    if (bgmPlayer != null) {
      try {
        bgmPlayer.release();
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }
    if (videoView != null) {
      try {
        videoView.release();
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }

    if (audioManager != null) {
      audioManager.abandonAudioFocus(this);
    }
    trackPageEnd("action.movie.instruction", "action_id", String.valueOf(actionId));
    super.onDestroy();
  }
}
