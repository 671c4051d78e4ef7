/*
 * Contract between the player and a view that draws video. The player pushes the video size,
 * sample aspect ratio, rotation and aspect mode in, and registered callbacks hear when the surface
 * changes, updates or goes away.
 */
package com.mivobex.powertrain.ijkplayer;

import android.view.View;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public interface RenderView {
  public View getView();

  boolean isReady();

  void setVideoSize(int videoWidth, int videoHeight);

  void setVideoSampleAspectRatio(int videoSarNum, int videoSarDen);

  void setVideoRotation(int degree);

  void setAspectRatio(int aspectRatio);

  void addRenderCallback(RenderCallback callback);

  void removeRenderCallback(RenderCallback callback);

  public interface RenderCallback {

    void onSurfaceChanged(SurfaceHolder2 holder, int width, int height);

    void onSurfaceUpdated(SurfaceHolder2 holder, int format, int width, int height);

    void onSurfaceDestroyed(SurfaceHolder2 holder);
  }

  /**
   * Lets a callback attach a player to the surface it was handed.
   */
  public interface SurfaceHolder2 {
    public void bindMediaPlayer(IMediaPlayer mp);

    public RenderView getRenderView();
  }

}
