/*
 * Drives one ImageView and one RoundProgressBar as a download-or-play control for an action's
 * video resource. The constructor picks a state from the resource. A local file shows the play
 * icon. A null resource, or one with no URL or a size under 1000, hides the button. Any other
 * resource either downloads at once or waits for a click. startDownload swaps the button for the
 * progress bar, wires progress, completion and cancel callbacks onto a MovieServiceDownloadTask,
 * and keeps that task in downloader so cancel() can stop it.
 */
package com.mivobex.powertrain.actionui;

import android.content.Intent;
import android.graphics.Color;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivobex.powertrain.ActivityVideoPlay;
import com.mivobex.powertrain.DeviceInfo;
import com.mivobex.powertrain.R;
import com.mivobex.powertrain.model.orm.ActionResource;
import com.mivobex.powertrain.util.ResourceDownloadManager;
import com.mivobex.powertrain.view.RoundProgressBar;

import java.io.File;

/**
 * 动作索引视频的下载按钮，根据资源状态显示不同的按钮图标，并根据用户点击自动执行下载或播放
 * 构造时资源不存在时，button显示为下载图标，用户点击后进行下载，下载结束后按钮显示为播放图片，再次点击进入播放页
 * 构造时资源存在，则按钮显示为播放图片，用户点击直接进入播放页
 */
public class ActionVideoButton {
    private ImageView button;
    private ActionResource resource;
    private RoundProgressBar progressBar;
    /**
     * Task of the current download; null before any download starts and after cancel(), so
     * repeated cancel() calls do nothing.
     */
    private ResourceDownloadManager.MovieServiceDownloadTask downloader;
    /**
     * Same as the four-argument constructor with download false, so a downloadable resource waits
     * for a click.
     */
    public ActionVideoButton(ActionResource res, ImageView button, RoundProgressBar progressBar) {
        this(res, button, progressBar, false);
    }
    
    public ActionVideoButton(ActionResource res, ImageView button, RoundProgressBar progressBar, boolean download) {
        this.button = button;
        this.resource = res;
        this.progressBar = progressBar;
        
        // Both views are reset first, so an icon, listener or visibility left on the same views
        // from earlier use doesn't carry into the branches below.
        this.button.setImageResource(R.mipmap.download);
        this.button.setVisibility(View.VISIBLE);
        this.button.setOnClickListener(null);
        this.progressBar.setVisibility(View.GONE);
        
        // A play button is offered only when data names an existing regular file; an empty path, a
        // missing file or a directory falls through to the download checks.
        if (this.resource != null && !TextUtils.isEmpty(this.resource.data) && new File(this.resource.data).isFile()) {
            this.button.setVisibility(View.VISIBLE);
            this.button.setImageResource(R.mipmap.action_play);
            this.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(button.getContext(), ActivityVideoPlay.class);
                    // The player page gets the action's id under the key actionID, not the file
                    // path.
                    intent.putExtra("actionID", resource.action.id);
                    button.getContext().startActivity(intent);
                }
            });
        } else if (this.resource == null) {// 为空隐藏
            this.button.setVisibility(View.GONE);
        } else if (TextUtils.isEmpty(this.resource.url) || this.resource.size < 1000) {// 无法下载，隐藏
            this.button.setVisibility(View.GONE);
        } else {
            if (download) {
                // The Wi‑Fi warning flag is the inverse of DeviceInfo.autoRefresh, both here and
                // in the click handler below.
                startDownload(!DeviceInfo.autoRefresh);
            } else {
                this.button.setImageResource(R.mipmap.download);
                this.button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startDownload(!DeviceInfo.autoRefresh);
                    }
                });
            }
        }
    }
    
    /**
     * warnOverWIFI is handed to the task. The cancel listener below reacts to a cancel reason of
     * net by offering to continue, and that retry calls this method again with the warning off.
     * Each call builds a new task and replaces downloader.
     */
    private void startDownload(boolean warnOverWIFI) {
        button.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        
        downloader = new ResourceDownloadManager.MovieServiceDownloadTask(resource,
                new ResourceDownloadManager.DownloadCallback() {
                    @Override
                    public void onDownloaded(ResourceDownloadManager.DownloadTask task, File file) {
                        // On success the progress bar gives way to the play icon, whose click
                        // opens the same player page as the local-file case.
                        progressBar.setVisibility(View.GONE);
                        button.setImageResource(R.mipmap.action_play);
                        button.setVisibility(View.VISIBLE);
                        button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(button.getContext(), ActivityVideoPlay.class);
                                intent.putExtra("actionID", resource.action.id);
                                button.getContext().startActivity(intent);
                            }
                        });
                    }
                    
                    @Override
                    public void onFailed(ResourceDownloadManager.DownloadTask task, String err) {
                        System.err.println("down instruction movie err::::::" + err);
                    }
                }, button.getContext(), warnOverWIFI);
        downloader.setProgressListener(new ResourceDownloadManager.DownloadProgressListener() {
            @Override
            public void onProgress(ResourceDownloadManager.DownloadTask task, int progress) {
                // The progress value goes to the bar unchanged, on whatever scale the task
                // reports.
                progressBar.setProgress(progress);
            }
        });
        downloader.setCancelListener(new ResourceDownloadManager.DownloadCancelListener() {
            @Override
            public void onCancelled2(ResourceDownloadManager.DownloadTask task, String reason) {
                // Only a net cancel shows a Snackbar, and only when the root view holds an
                // android.R.id.content view to attach it to. Cancels with other reasons, such as
                // UI from cancel(), change nothing here.
                if ("net".equals(reason) && button != null && button.getRootView() != null && button.getRootView()
                        .findViewById(android.R.id.content) != null) {
                    Snackbar snackbar = Snackbar.make(button.getRootView().findViewById(android.R.id.content), R.string
                            .msg_download_on_no_wifi, Snackbar.LENGTH_LONG);
                    ((TextView) snackbar.getView().findViewById(R.id.snackbar_text)).setTextColor(Color.WHITE);
                    // Continuing restarts the download with the Wi‑Fi warning turned off.
                    snackbar.setAction(R.string.tip_go_on, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            startDownload(false);
                        }
                    }).setCallback(new Snackbar.Callback() {
                        @Override
                        public void onDismissed(Snackbar snackbar, int event) {
                            // Any dismissal other than pressing the action, such as a timeout or a
                            // swipe, puts the download icon back and hides the progress bar so the
                            // user can try again.
                            if (event != DISMISS_EVENT_ACTION) {
                                button.setImageResource(R.mipmap.download);
                                button.setVisibility(View.VISIBLE);
                                progressBar.setVisibility(View.GONE);
                            }
                        }
                    }).show();
                }
            }
        });
        downloader.start();
        
        // Tapping the progress bar aborts the download and shows the button again; cancel() tags
        // the cancel with reason UI.
        progressBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressBar.setVisibility(View.GONE);
                button.setVisibility(View.VISIBLE);
                cancel();
            }
        });
    }
    
    /**
     * Stops the running download, if there is one, and forgets it. The views are not touched here.
     */
    public void cancel() {
        if (downloader != null) {
            downloader.cancelWithReason("UI");
            downloader = null;
        }
    }
}
