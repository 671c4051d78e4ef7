/*
 * Binds an IjkVideoView and a cover ImageView to one action's video. It loads a local file, or
 * downloads the file first, then plays it behind a cover that fades out. Once the view reports
 * prepared, the player is kept in mediaPlayer and is either started with the cover faded, or
 * started and paused until play() is called. Two flags change later callbacks: cancelled, set by
 * stop(), keeps the cover up, and stopped, set by release(), keeps a player that finishes
 * preparing afterwards from playing. A playback error deletes the local file and downloads it
 * again.
 */
package com.mivobex.powertrain.actionui;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.mivobex.powertrain.ijkplayer.IjkVideoView;
import com.mivobex.powertrain.model.orm.ActionResource;
import com.mivobex.powertrain.util.ResourceDownloadManager;

import java.io.File;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class ActionVideoPlayer {
    private IjkVideoView videoView;
    private ImageView coverView;
    /**
     * Set only in onPrepared when not released, and cleared by release(); play() treats null as
     * nothing to play yet.
     */
    private IMediaPlayer mediaPlayer;
    private Animation fadeOut;
    /**
     * Set by stop() and never reset; after it, onPrepared and the delayed fade keep the cover
     * shown.
     */
    private boolean cancelled = false;
    /**
     * Set by release() and never reset.
     */
    private boolean stopped = false;
    /**
     * Path last given to the video view; a finished download replaces it.
     */
    private String videoPath;
    private Handler handler;
    private IMediaPlayer.OnErrorListener errorListener;
    private IMediaPlayer.OnCompletionListener completionListener;
    
    public ActionVideoPlayer(final ActionResource resource,
                             IjkVideoView vv, ImageView cover, View playButton,
                             final boolean hideCover, final boolean repeat) {
        videoView = vv;
        coverView = cover;
        coverView.setVisibility(View.VISIBLE);
        
        handler = new Handler();
        
        // The cover fades from opaque to transparent over 450 ms. Fill-after is off, so the view
        // snaps back to full alpha when the fade ends, and the end callback hides it to keep the
        // video visible.
        fadeOut = new AlphaAnimation(1f, 0f);
        fadeOut.setDuration(450);
        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}
            
            @Override
            public void onAnimationEnd(Animation animation) {
                coverView.setVisibility(View.INVISIBLE);
            }
            
            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
        fadeOut.setFillAfter(false);
        
        errorListener = new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                System.err.println(resource.action.id + "----- " + resource.name + " ----- " + videoPath + " " +
                        "------------ video play error!!!!!!! " + what + " -- " + extra);
                
                try {
                    // Reset is attempted and any exception is ignored, so the recovery below still
                    // runs.
                    mp.reset();
                } catch (Exception ignore) {
                }
                
                // The cover comes back one second later rather than at once.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showCover();
                    }
                }, 1000);
                
                // The local file is treated as bad: it is deleted if it exists and fetched again.
                // A successful download sets videoPath and loads that file.
                try {
                    File f = new File(videoPath);
                    if (f.isFile()) {
                        try {
                            f.delete();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    downloadVideo(resource);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                
                // Returning true reports the error to the player as handled.
                return true;
            }
        };
        
        videoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                
                // A view released before it finished preparing gets its cover back and no
                // playback.
                if (stopped) {
                    showCover();
                    videoView.h();
                } else {
                    mediaPlayer = mp;
                    
                    mediaPlayer.setLooping(repeat);
                    
                    if (cancelled) {
                        showCover();
                    } else {
                        mediaPlayer.start();
                        // With hideCover the video starts and the cover fades 200 ms later. If
                        // stop() or release() came in between, the cover stays and the player is
                        // paused instead.
                        if (hideCover) {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (cancelled || stopped) {
                                        showCover();
                                        try {
                                            mediaPlayer.pause();
                                        } catch (Exception ex) {}
                                    } else {
                                        coverView.startAnimation(fadeOut);
                                    }
                                }
                            }, 200);
                        } else {
                            // Without hideCover the video is started and then paused after 100 ms,
                            // so it waits behind the cover until play() is called.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        mediaPlayer.pause();
                                    } catch (Exception ex) {}
                                }
                            }, 100);
                        }
                    }
                }
            }
        });
        
        videoView.setOnErrorListener(errorListener);
        videoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                if (completionListener != null) {
                    completionListener.onCompletion(iMediaPlayer);
                }
            }
        });
        
        // playButton is optional; when given, a click calls play().
        if (playButton != null) {
            playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    play();
                }
            });
        }
        
        // A null resource leaves the view with an empty path and starts no download.
        if (resource == null) {
            videoPath = "";
            videoView.setVideoPath("");
        } else if (!TextUtils.isEmpty(resource.data) && new File(resource.data).isFile()) {
            videoPath = resource.data;
            loadLocalVideo();
        } else {
            // When there is no usable local file, a download starts, and it loads the file on
            // success.
            downloadVideo(resource);
        }
        
    }
    
    /**
     * freshVideo becomes hideCover, and playback always loops.
     */
    public ActionVideoPlayer(ActionResource resource,
                             IjkVideoView videoView, ImageView coverView, View playButton, boolean freshVideo) {
        this(resource, videoView, coverView, playButton, freshVideo, true);
    }
    
    /**
     * Downloads with the Wi‑Fi warning flag set to true; a failure is only logged.
     */
    private void downloadVideo(ActionResource resource) {
        new ResourceDownloadManager.MovieServiceDownloadTask(resource, new ResourceDownloadManager.DownloadCallback() {
            @Override
            public void onDownloaded(ResourceDownloadManager.DownloadTask task, File result) {
                videoPath = result.getAbsolutePath();
                loadLocalVideo();
            }
            
            @Override
            public void onFailed(ResourceDownloadManager.DownloadTask task, String err) {
                System.err.println("download movie err:" + err);
            }
        }, videoView.getContext(), true).start();
    }
    
    /**
     * Before the player is prepared, or after release(), this only shows the cover. If the video
     * is already playing it returns early without fading. Otherwise it starts playback and fades
     * the cover, even when start throws, since that exception is only logged.
     */
    public void play() {
        if (mediaPlayer == null) {
            showCover();
        } else {
            try {
                if (mediaPlayer.isPlaying()) {
                    return;
                }
                mediaPlayer.start();
            } catch (Exception ex) {
                System.err.println("mediaPlayer play err:[" + videoPath + "] " + ex);
            }
            
            coverView.startAnimation(fadeOut);
        }
    }
    
    /**
     * Does nothing for an empty path or a path that isn't an existing file.
     */
    public void loadLocalVideo() {
        if (videoView != null && !TextUtils.isEmpty(videoPath) && new File(videoPath).isFile()) {
            videoView.setVideoPath(videoPath);
        }
    }
    
    /**
     * Marks the player cancelled so pending callbacks keep the cover up, shows the cover, then
     * calls d() on the view and logs any exception.
     */
    public void stop() {
        cancelled = true;
        showCover();
        
        try {
            videoView.d();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * stopped is set first, so an onPrepared that arrives later is also handled. h() is called
     * only when a prepared player exists, and mediaPlayer is then dropped so play() will only show
     * the cover.
     */
    public void release() {
        stopped = true;
        if (mediaPlayer != null) {
            try {
                videoView.h();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            mediaPlayer = null;
        }
    }
    
    /**
     * Builds a view that fills its parent in both directions.
     */
    public static IjkVideoView createVideoView(Context context) {
        IjkVideoView videoView = new IjkVideoView(context);
        ViewGroup.LayoutParams lps = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.MATCH_PARENT);
        videoView.setLayoutParams(lps);
        return videoView;
    }
    
    /**
     * Any running fade is cleared before the cover is forced visible.
     */
    private void showCover() {
        coverView.clearAnimation();
        if (coverView.getVisibility() != View.VISIBLE) {
            coverView.setVisibility(View.VISIBLE);
        }
    }
}
