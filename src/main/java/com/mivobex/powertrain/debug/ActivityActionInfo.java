/*
 * Debug screen that looks up one Action by numeric id in the local database. It lists all of that
 * action's resources and inspects the one chosen in a radio group: title image, exercise image,
 * exercise movie or instruction movie. If the resource's data path names an existing file, it
 * shows the file's path, MD5 and size and previews it. Otherwise it clears those fields and offers
 * a Download button that fetches the file and then previews it. The play button opens the last
 * chosen movie in a separate player screen. currentResource, videoView and the contents of
 * resourceContainer are shared by the query, download and preview paths.
 */
package com.mivobex.powertrain.debug;

import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.mivobex.powertrain.BaseActivity;
import com.mivobex.powertrain.R;
import com.mivobex.powertrain.model.orm.Action;
import com.mivobex.powertrain.model.orm.ActionResource;
import com.mivobex.powertrain.util.ActionResourceImages;
import com.mivobex.powertrain.util.DatabaseHelper;
import com.mivobex.powertrain.util.ImageLoader;
import com.mivobex.powertrain.util.Md5Util;
import com.mivobex.powertrain.util.ResourceDownloadManager;

import java.io.File;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

public class ActivityActionInfo extends DebugBaseActivity {

    private EditText actionIdInput;
    private RelativeLayout resourceContainer;
    private TextView pathText;
    private TextView md5Text;
    private TextView urlText;
    private TextView nameText;
    private TextView sizeText;
    private TextView fileSizeText;
    private RadioGroup typeGroup;
    private TextView resourcesText;
    private VideoView videoView;
    /**
     * Always prints two decimals and at least one integer digit, e.g. 0.5 becomes 0.50.
     */
    private DecimalFormat sizeFormat = new DecimalFormat("#####0.00");
    private DateFormat dateFormat= new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
    /**
     * Set by every query that finds a resource, whether or not it is downloaded; the play button
     * reads it and does nothing while it is null.
     */
    private ActionResource currentResource;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_debug_action_info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("Action Info");

        actionIdInput = (EditText) findView(R.id.et_action_id);
        resourceContainer = (RelativeLayout) findView(R.id.v_resource_content);
        pathText = (TextView) findView(R.id.tv_resource_path);
        md5Text = (TextView) findView(R.id.tv_resource_md5);
        urlText = (TextView) findView(R.id.tv_resource_url);
        nameText = (TextView) findView(R.id.tv_action_name);
        sizeText = (TextView) findView(R.id.tv_resource_size);
        fileSizeText = (TextView) findView(R.id.tv_file_size);
        typeGroup = (RadioGroup) findView(R.id.rg_type_group);
        resourcesText = (TextView) findView(R.id.tv_action_resources_data);

        Button queryBtn = (Button) findView(R.id.btn_query);
        ((Button) findView(R.id.btn_play)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only movie resources open the player, which receives the resource's data value
                // as the url extra; images are ignored.
                if (currentResource != null) {
                    if (currentResource.type == ActionResource.Type.MOVIE) {
                        Intent intent = new Intent(self, ActivityIjkPlayerExample.class);
                        intent.putExtra("url", currentResource.data);
                        startActivity(intent);
                    }
                }
            }
        });
        queryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Empty input is ignored without a message. Non-numeric input makes
                // Integer.valueOf throw; the catch shows that message, action stays null, and a
                // Not Found snackbar follows.
                String actionStr = actionIdInput.getText().toString();
                if (TextUtils.isEmpty(actionStr)) {
                    return;
                }

                hideKeyboard();

                Action action = null;
                DatabaseHelper.ActionDAO dao = DatabaseHelper.ActionDAO.getInstance();
                try {
                    action = dao.queryForId(Integer.valueOf(actionStr));
                } catch (Exception ex) {
                    ex.printStackTrace();
                    showSnackbar(ex.getMessage());
                } finally {
                    // Closed in finally, so the DAO is released after both a successful and a
                    // failed lookup.
                    dao.close();
                }

                if (action == null) {
                    showSnackbar(actionStr + " Not Found!");
                    return;
                }

                // One line per resource in the form id-name-type-created-updated, with both times
                // formatted by dateFormat.
                StringBuffer sb = new StringBuffer();
                for (ActionResource resouce : action.resources) {
                    sb.append(resouce.id);
                    sb.append("-");
                    sb.append(resouce.name);
                    sb.append("-");
                    sb.append(resouce.type);
                    sb.append("-");
                    sb.append(dateFormat.format(resouce.createTime));
                    sb.append("-");
                    sb.append(dateFormat.format(resouce.updateTime));
                    sb.append("\n");
                }
                resourcesText.setText(sb.toString());

                ActionResource resource = null;
                // When no radio button is checked, the id is -1, no case matches, and the
                // null-resource snackbar below is shown.
                switch (typeGroup.getCheckedRadioButtonId()) {
                    case R.id.rb_title:
                        resource = action.getTitleImage();
                        break;
                    case R.id.rb_e_img:
                        resource = action.getExerciseImage();
                        break;
                    case R.id.rb_e_movie:
                        resource = action.getExerciseMovie();
                        break;
                    case R.id.rb_i_movie:
                        resource = action.getInstructionMovie();
                        break;
                }

                if (resource == null) {
                    showSnackbar("Action Resource is null!");
                } else {
                    urlText.setText(resource.url);
                    nameText.setText(action.alias + "; " + action.aliases);
                    sizeText.setText(formatSize(resource.size));
                    // Stops a video left playing by an earlier query before the preview area is
                    // replaced.
                    if (videoView != null) {
                        try {
                            videoView.stopPlayback();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    // Counts as downloaded only if data is non-empty and names an existing regular
                    // file; a path whose file has been deleted falls to the download branch.
                    if (!TextUtils.isEmpty(resource.data) && new File(resource.data).isFile()) {
                        // 已下载

                        loadFileInfo(new File(resource.data));
                        showResource(resource);
                    } else {
                        // 无资源

                        pathText.setText("");
                        md5Text.setText("");
                        fileSizeText.setText("");

                        addDownloadButton(resource);
                    }
                    currentResource = resource;
                }
            }
        });
    }


    /**
     * Replaces whatever the container holds with a full-width, wrap-height button (-1 and -2 as
     * layout params). A click builds an image or movie download task; any other resource type
     * creates no task, and the click does nothing. Progress rewrites the clicked button's own
     * text, e.g. Download:45%.
     */
    private void addDownloadButton(final ActionResource resource) {
        Button downloadBtn = new Button(self);
        downloadBtn.setText("Download");
        downloadBtn.setLayoutParams(new RelativeLayout.LayoutParams(-1, -2));
        downloadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {

                ResourceDownloadManager.DownloadCallback callback = new ResourceDownloadManager.DownloadCallback() {
                    @Override
                    public void onDownloaded(ResourceDownloadManager.DownloadTask task, File file) {
                        loadFileInfo(file);
                        // showResource checks resource.data rather than the file passed here, so
                        // the preview only appears if resource.data names an existing file at this
                        // point.
                        showResource(resource);
                    }

                    @Override
                    public void onFailed(ResourceDownloadManager.DownloadTask task, String error) {
                        showSnackbar("Download error:" + error);
                    }
                };
                ResourceDownloadManager.DownloadProgressListener progressListener = new ResourceDownloadManager.DownloadProgressListener() {
                    @Override
                    public void onProgress(ResourceDownloadManager.DownloadTask task, int rate) {
                        ((Button) view).setText("Download:" + rate + "%");
                    }
                };

                ResourceDownloadManager.ServiceDownloadTask task = null;
                if (resource.type == ActionResource.Type.IMG) {
                    task = new ResourceDownloadManager.ImageServiceDownloadTask(resource, callback, self, true);
                } else if (resource.type == ActionResource.Type.MOVIE) {
                    task = new ResourceDownloadManager.MovieServiceDownloadTask(resource, callback, self, true);
                }

                if (task != null) {
                    task.setProgressListener(progressListener);
                    task.start();
                }
            }
        });
        resourceContainer.removeAllViews();
        resourceContainer.addView(downloadBtn);
    }


    /**
     * Each call starts a new thread for the MD5 and then posts the three text updates back through
     * runOnUiThread, since views may only be changed on the UI thread.
     */
    private void loadFileInfo(final File file) {
        // 在后台线程计算MD5
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String md5 = Md5Util.md5(file.getAbsolutePath());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pathText.setText(file.getAbsolutePath());
                        md5Text.setText(md5);
                        fileSizeText.setText(formatSize(file.length()));
                    }
                });
            }
        }).start();
    }


    /**
     * Example: 1572864 gives "1572864byte (1536.00KB, 1.50MB)", dividing by 1024 once for KB and
     * twice for MB in float arithmetic.
     */
    private String formatSize(long size) {
        return size + "byte ("
                + sizeFormat.format(size / 1024.0f) + "KB, "
                + sizeFormat.format(size / 1024.0f / 1024.0f) + "MB)";
    }


    private void showResource(final ActionResource resource) {
        // Leaves the container untouched when there is no local file, so an existing download
        // button stays in place.
        if (TextUtils.isEmpty(resource.data) || !new File(resource.data).isFile()) {
            return;
        }

        // Removes the earlier preview or download button, so only one item sits in the container.
        resourceContainer.removeAllViews();

        if (resource.type == ActionResource.Type.IMG) {
            final ImageView imageView = new ImageView(self);
            imageView.setScaleType(ImageView.ScaleType.FIT_START);
            resourceContainer.addView(imageView);
            // grey4 is used both while loading and on error; the callbacks only report the result
            // with a toast.
            ImageLoader.load(resource.data, imageView, R.color.grey4, R.color.grey4, new ImageLoader.LoadCallback() {
                @Override
                public void onSuccess() {
                    showToast("图片能加载成功！");
                }

                @Override
                public void onError(String message) {
                    showToast("图片加载失败了！");
                }
            });

            imageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Confirming hides the image, deletes the file and adds a Download button.
                    // That button clears resource.data before asking ActionResourceImages to load
                    // the image, so the deleted path no longer travels with the resource. It then
                    // shows the image again and removes itself.
                    showSnackbarAction("是否删除该图片?", new BaseActivity.SnackbarAction("删了", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            imageView.setVisibility(View.GONE);
                            new File(resource.data).delete();

                            final Button downloadBtn = new Button(ActivityActionInfo.this.self);
                            downloadBtn.setText("Download");
                            downloadBtn.setLayoutParams(new RelativeLayout.LayoutParams(-1, -2));
                            downloadBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    resource.data = null;
                                    ActionResourceImages.loadImage(resource, imageView, R.color.grey4);
                                    imageView.setVisibility(View.VISIBLE);
                                    resourceContainer.removeView(downloadBtn);
                                }
                            });

                            resourceContainer.addView(downloadBtn);
                        }
                    }));
                    // Returning true consumes the long press so no click handling follows it.
                    return true;
                }
            });
        } else if (resource.type == ActionResource.Type.MOVIE) {
            // A new VideoView is made for each preview and stored in the field, so the next query
            // and onDestroy stop the most recent one. setZOrderOnTop draws its surface above the
            // window.
            videoView = new VideoView(self);
            videoView.setBackgroundColor(Color.BLACK);
            videoView.setZOrderOnTop(true);
            resourceContainer.addView(videoView);

            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    // Playback starts automatically once prepared and loops until stopped.
                    mediaPlayer.setLooping(true);
                    mediaPlayer.start();
                }
            });
            videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                    logger.a("Video play error:" + what + "-" + extra);
                    showSnackbarAction("Video play error:" + what + "-" + extra, new BaseActivity.SnackbarAction("OK", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            addDownloadButton(resource);
                        }
                    }));
                    try {
                        mediaPlayer.reset();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // Returning true marks the error as handled, so the player does not go on to a
                    // completion callback. The OK action puts the download button back in place of
                    // the video.
                    return true;
                }
            });
            videoView.setVideoPath(resource.data);
        }
    }

    @Override
    protected void onDestroy() {

        // Playback is stopped before the activity is torn down; any failure while stopping is only
        // logged.
        if (videoView != null) {
            try {
                videoView.stopPlayback();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        super.onDestroy();
    }
}
