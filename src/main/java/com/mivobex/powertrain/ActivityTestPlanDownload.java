/*
 * Prepares the physical test: picks the test plan matching the user's gender and difficulty, finds
 * the movie and image resources of its non-pause actions that have no local file yet, and
 * downloads them one at a time while a progress bar advances. When nothing is pending, the bar is
 * animated to full instead. On VIP devices the downloads start at once; otherwise the user starts
 * them from a confirm dialog or the action button. After the last resource, openNextPage moves on
 * to the instruction videos or the challenge test, and a back press sets cancelled so the download
 * chain stops.
 */
package com.mivobex.powertrain;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mivobex.powertrain.actionui.PlanUploadDialog;
import com.mivobex.powertrain.model.UserProfile;
import com.mivobex.powertrain.model.orm.ActionResource;
import com.mivobex.powertrain.model.orm.Exercise;
import com.mivobex.powertrain.model.orm.MyPlan;
import com.mivobex.powertrain.model.orm.SinglePlan;
import com.mivobex.powertrain.util.DatabaseHelper;
import com.mivobex.powertrain.util.ResourceDownloadHelper;
import com.mivobex.powertrain.util.ResourceDownloadManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ActivityTestPlanDownload extends BaseActivity {

    private ImageView iconView;
    private TextView msgView;
    private TextView actionButton;
    private ProgressBar progressBar;
    /**
     * Used only when nothing needs downloading, to animate the bar to full.
     */
    private Runnable progressRunnable;
    private Handler handler;

    /**
     * Read from the "withPlayingVideo" extra, true by default; decides which screen openNextPage
     * opens.
     */
    private boolean playVideo;
    /**
     * TreeMap keyed by resource id: a resource shared by several actions is queued once, and
     * downloads run in ascending id order.
     */
    private Map<Integer, ActionResource> pendingResources;
    /**
     * Shared cursor over pendingResources; download callbacks advance it, and onDownloadError
     * replaces it so that a retry starts from the first resource.
     */
    private Iterator<ActionResource> resourceIterator;
    /**
     * Passed to every download task; becomes true once the user chooses to start.
     */
    private boolean downloadStarted = false;
    private SinglePlan plan;
    /**
     * Set on a back press; downloadNext checks it so that no further task starts once the dialog
     * is up.
     */
    private boolean cancelled = false;

    @Override
    public void onBackPressed() {
        cancelled = true;
        // Every outcome of the dialog finishes the activity; an upload error is also shown and
        // logged first.
        new PlanUploadDialog(self) {

            @Override
            protected void onUploadSuccess() {
                ActivityTestPlanDownload.this.finish();
            }

            @Override
            protected void onCancel() {
                ActivityTestPlanDownload.this.finish();
            }

            @Override
            protected void onUploadError(String errMsg) {
                ActivityTestPlanDownload.this.showSnackbar(errMsg);
                ActivityTestPlanDownload.this.logger.error("ignore physical test err:" + errMsg);
                ActivityTestPlanDownload.this.finish();
            }
        }.showConfirmDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_download);

        // Paired with grantPermissions on the same key in onDestroy.
        ensurePermissions(new String[]{"physical_test.movie.download"});

        DatabaseHelper.MyPlanDAO myPlanDAO = DatabaseHelper.MyPlanDAO.getInstance();
        MyPlan myPlan;
        try {
            myPlan = myPlanDAO.queryForId(UserProfile.getCurrent().userId);
        } catch (Exception e) {
            e.printStackTrace();
            finish();
            return;
        } finally {
            myPlanDAO.close();
        }
        // A hard level selects the standard test plans, otherwise the couch-potato variants are
        // used.
        boolean difficult = myPlan.isLevelHard;

        playVideo = getIntent().getBooleanExtra("withPlayingVideo", true);

        iconView = (ImageView) findViewById(R.id.iv_download_icon);
        msgView = (TextView) findViewById(R.id.tv_download_msg);
        actionButton = (TextView) findViewById(R.id.tv_download_btn);
        progressBar = (ProgressBar) findViewById(R.id.progressbar_download);
        progressBar.setProgress(0);
        handler = new Handler();

        UserProfile profile = UserProfile.getCurrent();
        DatabaseHelper.SinglePlanDAO singlePlanDAO = DatabaseHelper.SinglePlanDAO.getInstance();
        try {
            // Gender 1 selects the male plans and any other value the female ones; the first plan
            // of that type is used.
            plan = singlePlanDAO.queryBuilder().where().eq("type",
                    profile.gender == 1 ? difficult ? SinglePlan.Type.MalePhysicalTest : SinglePlan.Type.MaleCouchPotatoPhysicalTest : difficult ? SinglePlan.Type.FemalePhysicalTest : SinglePlan.Type.FemaleCouchPotatoPhysicalTest).queryForFirst();  // 判断性别和难易
            // A missing plan or one without exercises closes the screen.
            if (plan == null || plan.exercises.size() < 1) {
                logger.d("invalid plan!!!!!!!!!");
                finish();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
            return;
        } finally {
            singlePlanDAO.close();
        }

        pendingResources = new TreeMap<Integer, ActionResource>();

        for (Exercise exercise : plan.exercises) {
            // Resources of pause actions are never downloaded.
            if (exercise.action.isPause) {
                continue;
            }
            for (ActionResource resource : exercise.action.resources) {
                if (resource == null) {
                    continue;
                }
                // A movie or image counts as present only when data names an existing regular
                // file; other resource types are never queued.
                if (resource.type == ActionResource.Type.MOVIE) {
                    if (!TextUtils.isEmpty(resource.data) && new File(resource.data).isFile()) {
                        continue;
                    }
                    pendingResources.put(resource.id, resource);
                } else if (resource.type == ActionResource.Type.IMG) {
                    if (TextUtils.isEmpty(resource.data) || !new File(resource.data).isFile()) {
                        pendingResources.put(resource.id, resource);
                    }
                }
            }
        }

        // With nothing to download, the bar grows by 2 every 10 ms; with a max of 100 that is 50
        // ticks, about half a second, before openNextPage.
        if (pendingResources.size() < 1) {  // no resources
            actionButton.setVisibility(View.INVISIBLE);
            iconView.setVisibility(View.GONE);
            progressRunnable = new Runnable() {
                @Override
                public void run() {
                    if (progressBar.getMax() > progressBar.getProgress()) {
                        progressBar.setProgress(progressBar.getProgress() + 2);
                        handler.postDelayed(this, 10);
                    } else {
                        openNextPage();
                    }
                }
            };
            handler.post(progressRunnable);
            return;
        }

        resourceIterator = pendingResources.values().iterator();
        final ResourceDownloadManager.DownloadCancelListener cancelListener = new ResourceDownloadManager.DownloadCancelListener() {
            @Override
            public void onCancelled2(ResourceDownloadManager.DownloadTask task, String err) {
                ActivityTestPlanDownload.this.onDownloadError();
            }
        };
        final ResourceDownloadManager.DownloadProgressListener progressListener = new ResourceDownloadManager.DownloadProgressListener() {

            // Share of the bar for each resource, by integer division: a max of 100 with 3 pending
            // gives 33.
            final int stepSize = ActivityTestPlanDownload.this.progressBar.getMax() / pendingResources.size();

            @Override
            public void onProgress(ResourceDownloadManager.DownloadTask task, int progress) {
                // Completed resources are counted from the whole steps the bar already shows; at
                // 33 with task progress 50, step is 1 and the bar is set to (1 + 0.5) * 33 = 49.
                int step = progressBar.getProgress() / stepSize;
                float current = progress / 100f;
                progressBar.setProgress((int) ((step + current) * stepSize));
            }
        };
        final ResourceDownloadManager.DownloadCallback callback = new ResourceDownloadManager.DownloadCallback() {
            @Override
            public void onDownloaded(ResourceDownloadManager.DownloadTask task, File file) {
                // Each finished download starts the next through the shared iterator and passes
                // itself as the callback, which keeps the downloads sequential.
                downloadNext(resourceIterator, downloadStarted, this, cancelListener, progressListener);
            }

            @Override
            public void onFailed(ResourceDownloadManager.DownloadTask task, String err) {
                logger.d("down resource err:" + err);
                // Both failures and cancellations reset the iterator and show the retry button.
                ActivityTestPlanDownload.this.onDownloadError();
            }
        };
        // The button starts the chain, or after an error restarts it from the fresh iterator.
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                downloadStarted = true;
                downloadNext(resourceIterator, downloadStarted, callback, cancelListener, progressListener);
                ActivityTestPlanDownload.this.msgView.setText(R.string.msg_download_test_going);
                ActivityTestPlanDownload.this.actionButton.setVisibility(View.INVISIBLE);
                ActivityTestPlanDownload.this.iconView.setVisibility(View.GONE);
            }
        });

        // VIP devices start downloading immediately, without a prompt.
        if (DeviceInfo.isVip) {
            actionButton.setVisibility(View.INVISIBLE);
            iconView.setVisibility(View.GONE);
            downloadNext(resourceIterator, downloadStarted, callback, cancelListener, progressListener);
        } else {
            actionButton.setVisibility(View.VISIBLE);
            iconView.setVisibility(View.VISIBLE);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            builder.setMessage(R.string.msg_download_test_msg).setPositiveButton(R.string.tip_go_on_download,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            downloadStarted = true;
                            ActivityTestPlanDownload.this.msgView.setText(R.string.msg_download_test_going);
                            ActivityTestPlanDownload.this.actionButton.setVisibility(View.INVISIBLE);
                            ActivityTestPlanDownload.this.iconView.setVisibility(View.GONE);
                            downloadNext(resourceIterator, downloadStarted, callback, cancelListener, progressListener);
                        }
                    }).setNegativeButton(R.string.tip_return, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Declining leaves the button visible so downloading can be started later.
                    ActivityTestPlanDownload.this.msgView.setText(R.string.msg_download_test_pause);
                    ActivityTestPlanDownload.this.actionButton.setVisibility(View.VISIBLE);
                    ActivityTestPlanDownload.this.iconView.setVisibility(View.VISIBLE);
                }
            });

            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        grantPermissions(new String[]{"physical_test.movie.download"});
        super.onDestroy();
    }

    private void openNextPage() {
        ResourceDownloadHelper.downloadCurrentPlanResources(this);
        if (playVideo) {
            List<String> videoUrls = new ArrayList<String>();
            // Collects the data of each non-pause action's instruction movie in plan order;
            // actions without one are skipped.
            for (Exercise exercise : plan.exercises) {
                if (exercise.action.isPause) {
                    continue;
                }
                if (exercise.action.getInstructionMovie() != null) {
                    videoUrls.add(exercise.action.getInstructionMovie().data);
                }
            }

            String[] urls = new String[videoUrls.size()];
            for (int i = 0; i < urls.length; i++) {
                urls[i] = videoUrls.get(i);
            }

            Intent intent = new Intent(self, ActivityMultiVideoPlay.class);
            // Sent as a String[] under "url"; the array is empty when no action has an instruction
            // movie.
            intent.putExtra("url", urls);
            startActivity(intent);
        } else {
            Intent intent = new Intent(self, ActivityChallengeTest.class);
            startActivity(intent);
        }
        // Finished in both branches so back does not return to this screen.
        this.finish();
    }

    /**
     * this must in main thread
     */
    private void onDownloadError() {
        // The new iterator starts from the first resource again; resources already saved are
        // passed over by the file check in downloadNext.
        resourceIterator = pendingResources.values().iterator();
        msgView.setText(R.string.msg_download_test_err);
        ActivityTestPlanDownload.this.actionButton.setVisibility(View.VISIBLE);
        ActivityTestPlanDownload.this.iconView.setVisibility(View.VISIBLE);
    }

    private void downloadNext(final Iterator<ActionResource> its, boolean downloadStarted,
                              ResourceDownloadManager.DownloadCallback callback,
                              ResourceDownloadManager.DownloadCancelListener cancelListener,
                              ResourceDownloadManager.DownloadProgressListener progressListener) {
        // After a back press no task starts and openNextPage is never reached.
        if (cancelled) {
            return;
        }

        if (!its.hasNext()) {
            // An exhausted iterator means every queued resource has been handled.
            openNextPage();
        } else {
            ActionResource resource = its.next();
            // A resource whose file already exists, for example from an earlier attempt, is
            // skipped by recursing straight to the next one.
            if (!TextUtils.isEmpty(resource.data) && new File(resource.data).isFile()) {
                downloadNext(its, downloadStarted, callback, cancelListener, progressListener);
                return;
            }
            ResourceDownloadManager.ServiceDownloadTask task;
            if (resource.type == ActionResource.Type.MOVIE) {
                // The resource type picks the task class; the task reports to callback, whose
                // onDownloaded calls back into downloadNext.
                task = new ResourceDownloadManager.MovieServiceDownloadTask(resource, callback, self, downloadStarted);
            } else if (resource.type == ActionResource.Type.IMG){
                task = new ResourceDownloadManager.ImageServiceDownloadTask(resource, callback, self, downloadStarted);
            } else {
                downloadNext(its, downloadStarted, callback, cancelListener, progressListener);
                return;
            }
            task.setCancelListener(cancelListener);
            task.setProgressListener(progressListener);
            task.start();
        }
    }
}
