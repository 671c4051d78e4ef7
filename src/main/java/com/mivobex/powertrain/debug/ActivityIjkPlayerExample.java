/*
 * Plays the video whose URL arrives in the "url" intent extra through an IjkVideoView. The
 * ijkplayer native libraries are loaded and native profiling is started before the view is used.
 * When the player reports it is prepared, the container is sized to the video and playback loops.
 * Pause and resume follow the activity lifecycle, and onDestroy stops and releases the player
 * before ending profiling.
 */
package com.mivobex.powertrain.debug;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.mivobex.powertrain.R;
import com.mivobex.powertrain.ijkplayer.IjkVideoView;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class ActivityIjkPlayerExample extends DebugBaseActivity {
    View playerContainer;
    IjkVideoView videoView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ijkplayer_example;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String vid = getIntent().getStringExtra("url");
        // The native libraries are loaded before the path is set on the view, so they are in place
        // when the view creates its player.
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
        playerContainer = findView(R.id.rl_video_view_container);
        videoView = (IjkVideoView) findView(R.id.ijk_player);
        videoView.setVideoPath(vid);

        videoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override public void onPrepared(IMediaPlayer iMediaPlayer) {
                // resize the container to the video's size, then loop playback
                ViewGroup.LayoutParams lp = playerContainer.getLayoutParams();
                // The size is taken straight from the stream in pixels, so a 1280x720 video makes
                // the container 1280 by 720 px, whatever the screen size.
                lp.width = iMediaPlayer.getVideoWidth();
                lp.height = iMediaPlayer.getVideoHeight();
                playerContainer.setLayoutParams(lp);
                iMediaPlayer.setLooping(true);
                iMediaPlayer.start();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with resumePlayback in onResume, so playback stops while the activity is in the
        // background.
        videoView.pausePlayback();
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoView.resumePlayback();
    }

    @Override
    protected void onDestroy() {
        // The player is stopped and released before native_profileEnd, which closes the profiling
        // begun in onCreate, and super.onDestroy runs last.
        videoView.stopPlayback();
        videoView.release(true);
        IjkMediaPlayer.native_profileEnd();
        super.onDestroy();
    }
}
