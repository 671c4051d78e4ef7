/*
 * Downloads ActionResource image and video files in the background and records each downloaded
 * file's path back on its database row. DownloadTask wraps a FileDownloadTask run on AsyncTask's
 * thread pool and forwards its lifecycle to the onStart, onSucceeded and onCancel hooks and to the
 * progress and cancel listeners. Through FileDownloadTask's callback it also reaches saveResult,
 * which deletes the old file and updates the row before notifying DownloadCallback.
 * NetworkGatedDownloadTask keeps each task in a static wifi-only or mobile list, and a
 * StateListener cancels every mobile-list task when its onProgress fires. Service variants pause
 * ServiceDownloadAdvanceResource while they run and restart it when they succeed or are cancelled.
 */
package com.mivobex.powertrain.util;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.mivobex.powertrain.DeviceInfo;
import com.mivobex.powertrain.ServiceDownloadAdvanceResource;
import com.mivobex.powertrain.StoragePaths;
import com.mivobex.powertrain.model.orm.ActionResource;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class ResourceDownloadManager {
    /**
     * Formats the resource update time, which is passed to FormatUtils.formatDate as seconds since
     * the epoch, for the v query parameter.
     */
    private static DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssz");

    /**
     * onDownloaded fires only after the resource row has been updated with the new path. onFailed
     * gets the exception message, which may be null.
     */
    public interface DownloadCallback {
        void onDownloaded(DownloadTask task, File result);

        void onFailed(DownloadTask task, String errorMsg);
    }

    public interface DownloadProgressListener {
        void onProgress(DownloadTask task, int progress);
    }

    /**
     * reason is the text passed to cancelWithReason, or the empty string for a plain cancel().
     */
    public interface DownloadCancelListener {
        void onCancelled2(DownloadTask task, String reason);
    }

    /**
     * Implements FileDownloadTask's callback so that setCallback(this) routes the inner task's
     * onSuccess and onFailure back here.
     */
    public static class DownloadTask implements FileDownloadTask.DownloadCallback {
        private FileDownloadTask asyncTask;
        private ActionResource resource;
        private DownloadProgressListener progressListener;
        private DownloadCancelListener cancelListener;
        private DownloadCallback callback;
        protected Logger2 logger = new Logger2(this.getClass().getSimpleName());
        /**
         * Lets the anonymous FileDownloadTask refer to this DownloadTask, because inside that
         * class this means the FileDownloadTask.
         */
        private DownloadTask task = this;
        private String cancelReason = "";

        /**
         * The version parameter makes the address change whenever updateTime changes. A URL
         * without ? gets ?v=<formatted time> and one with a query gets &v=<formatted time>. A null
         * updateTime leaves v empty. A null resource fails with a NullPointerException on the url
         * check.
         */
        public DownloadTask(ActionResource resource, final DownloadCallback callback, String tmpDir, String dstDir, int timeout) {
            if (TextUtils.isEmpty(resource.url)) {
                throw new RuntimeException("download url invalid!");
            }
            // 以资源更新时间作为版本参数附加到下载地址
            this.asyncTask = new FileDownloadTask(resource.url + (resource.url.lastIndexOf("?") == -1 ? "?v=" : "&v=") +
                    (resource.updateTime == null ? "" : FormatUtils.formatDate(dateFormat, resource.updateTime.getTime() / 1000)), tmpDir, dstDir, timeout, resource.size) {

                // Routed through notifySuccess, which runs FileDownloadTask's own post-execute
                // handling before the onSucceeded hook.
                @Override
                protected void onPostExecute(File result) {
                    notifySuccess(result);
                }

                @Override
                protected void onProgressUpdate(Integer... params) {
                    // Only the first progress value is forwarded, and updates are dropped while no
                    // listener is set.
                    reportProgress(params);
                }

                @Override
                protected void onPreExecute() {
                    // onPreExecute runs on the main thread before the download starts, so a
                    // subclass's onStart can still cancel the task here.
                    super.onPreExecute();
                    task.onStart();
                }

                protected void notifySuccess(File file) {
                    super.onPostExecute(file);
                    task.onSucceeded(file);
                }

                // A progress update with no values would fail with an out-of-bounds error on
                // values[0].
                protected void reportProgress(Integer... values) {
                    if (progressListener != null) {
                        progressListener.onProgress(task, values[0]);
                    }
                }

                @Override
                protected void onCancelled() {
                    // Runs instead of the success path when the AsyncTask has been cancelled. The
                    // onCancel hook runs first, then the cancel listener receives cancelReason.
                    super.onCancelled();
                    task.onCancel();
                    if (cancelListener != null) {
                        cancelListener.onCancelled2(task, cancelReason);
                    }
                }
            };
            this.asyncTask.setCallback(this);
            this.resource = resource;
            this.callback = callback;
        }

        /**
         * onStart, onSucceeded and onCancel are empty hooks for subclasses, whose overrides call
         * super first.
         */
        protected void onStart() {

        }

        protected void onSucceeded(File file) {

        }

        protected void onCancel() {

        }

        /**
         * The thread pool lets several downloads run at once rather than queueing on the serial
         * executor. Starting the same task twice throws an IllegalStateException, which is only
         * printed here.
         */
        public void start() {
            try {
                asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onSuccess(File result) {
            // Reached through FileDownloadTask's callback once the file is in place.
            saveResult(result);
        }

        /**
         * Removes both the file named in the stored row and the one named on this in-memory
         * resource, then points resource.data at the new file's absolute path and updates the row.
         * If the update fails, onFailure is called and onDownloaded is skipped.
         */
        public void saveResult(File file) {
            DatabaseHelper.ActionResourceDAO resourceDAO = DatabaseHelper.ActionResourceDAO.getInstance();
            try {
                // The row is re-read because its stored data path can differ from the copy held
                // since construction.
                ActionResource resourceBefore = resourceDAO.queryForId(this.resource.id);
                if (resourceBefore != null && !TextUtils.isEmpty(resourceBefore.data)) {
                    File existFile = new File(resourceBefore.data);
                    try {
                        existFile.delete();
                    } catch (Exception ee) {
                        ee.printStackTrace();
                    }
                }
            } catch (Exception es) {
                es.printStackTrace();
            } finally {
                resourceDAO.close();
            }
            if (!TextUtils.isEmpty(resource.data)) {
                File existFile = new File(resource.data);
                try {
                    existFile.delete();
                } catch (Exception ee) {
                    ee.printStackTrace();
                }
            }
            resource.data = file.getAbsolutePath();
            try {
                resourceDAO.update(resource);
            } catch (Exception e) {
                onFailure(e);
                return;
            } finally {
                if (resourceDAO != null) {
                    resourceDAO.close();
                }
            }
            // With no callback, a successful save finishes silently.
            if (callback != null)
                callback.onDownloaded(task, file);
        }

        @Override
        public void onFailure(Throwable ex) {
            // With no callback, the only trace of a failure is the printed stack trace.
            if (callback == null) {
                ex.printStackTrace();
            } else {
                callback.onFailed(task, ex.getMessage());
            }
        }

        public void setProgressListener(DownloadProgressListener progressListener) {
            this.progressListener = progressListener;
        }

        public void setCancelListener(DownloadCancelListener cancelListener) {
            this.cancelListener = cancelListener;
        }

        public boolean isCancelled() {
            return asyncTask.isCancelled();
        }

        public void cancel(boolean mayInterruptIfRunning) {
            this.asyncTask.cancel(mayInterruptIfRunning);
        }

        public void cancelWithReason(String reason) {
            // Always cancels with interruption. The reason is what the cancel listener reports.
            this.asyncTask.cancel(true);
            this.cancelReason = reason;
        }
    }

    /**
     * Download that holds ServiceDownloadAdvanceResource paused while it runs and sends it a start
     * command once the task succeeds or is cancelled.
     */
    public static abstract class ServiceDownloadTask extends NetworkGatedDownloadTask {
        private Context context;

        public ServiceDownloadTask(ActionResource resource,
                                   final DownloadCallback callback, String tmpDir, String dstDir, int timeout,
                                   boolean wifiOnly, Context context) {
            super(resource, callback, tmpDir, dstDir, timeout, wifiOnly);
            this.context = context;
        }

        @Override
        protected void onStart() {
            super.onStart();
            // A task already cancelled by the network check in super.onStart does not pause the
            // service, and its onCancel sends start anyway.
            if (!this.isCancelled()) {
                pauseService();
            }
        }

        @Override
        protected void onSucceeded(File file) {
            super.onSucceeded(file);
            startService();
        }

        @Override
        protected void onCancel() {
            super.onCancel();
            startService();
        }

        /**
         * Both commands go through startService with the cmd extra set to start or pause, so the
         * service must read that extra to tell them apart.
         */
        private void startService() {
            Intent intent = new Intent(context, ServiceDownloadAdvanceResource.class);
            intent.putExtra("cmd", "start");
            context.startService(intent);
        }

        private void pauseService() {
            Intent intent = new Intent(context, ServiceDownloadAdvanceResource.class);
            intent.putExtra("cmd", "pause");
            context.startService(intent);
        }
    }

    /**
     * Shared by all gated tasks. A task is added in its constructor and removed when it succeeds
     * or is cancelled.
     */
    private static List<DownloadTask> wifiTasks = new ArrayList<>();
    private static List<DownloadTask> mobileTasks = new ArrayList<>();

    static {
        // Registered once when the class loads. onProgress cancels each task in the mobile list
        // with reason net, which later removes it through onCancel.
        ListenerRegistry.addListener(new StateListener() {
            @Override
            public void onReady() {

            }

            @Override
            public void onProgress() {
                for (DownloadTask task : mobileTasks) {
                    task.cancelWithReason("net");
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * validateResource runs in the constructor after the download task is built but before list
     * registration, so a rejected resource throws without being tracked.
     */
    public static abstract class NetworkGatedDownloadTask extends DownloadTask {
        private boolean wifiOnly;

        public abstract void validateResource(ActionResource resource);

        public NetworkGatedDownloadTask(ActionResource resource, DownloadCallback callback, String tmpDir,
                                        String dstDir, int timeout, boolean wifiOnly) {
            super(resource, callback, tmpDir, dstDir, timeout);
            this.wifiOnly = wifiOnly;
            validateResource(resource);
            if (wifiOnly) {
                wifiTasks.add(this);
            } else {
                mobileTasks.add(this);
            }
        }

        @Override
        protected void onStart() {
            super.onStart();
            // A task not limited to wifi is cancelled at start unless DeviceInfo.isVip is set. For
            // example, wifiOnly false with isVip false cancels with reason net, while wifiOnly
            // true proceeds.
            if (!wifiOnly && !DeviceInfo.isVip) {
                logger.debug("Current network status is not wifi, so task will be ignore!");
                cancelWithReason("net");
            }
        }

        @Override
        protected void onSucceeded(File file) {
            super.onSucceeded(file);
            if (wifiOnly) {
                wifiTasks.remove(this);
            } else {
                mobileTasks.remove(this);
            }
        }

        @Override
        protected void onCancel() {
            super.onCancel();
            if (wifiOnly) {
                wifiTasks.remove(this);
            } else {
                mobileTasks.remove(this);
            }
        }
    }

    public static class ImageDownloadTask extends NetworkGatedDownloadTask {
        public ImageDownloadTask(ActionResource resource,
                                 final DownloadCallback callback) {
            // wifiOnly defaults to the inverse of DeviceInfo.isTest.
            this(resource, callback, !DeviceInfo.isTest);
        }

        public ImageDownloadTask(ActionResource resource,
                                 final DownloadCallback callback, boolean wifiOnly) {
            // Images use the internal temp and photo directories with a 2000 timeout, against
            // 60000 for movies.
            super(resource, callback, StoragePaths.tmpDir, StoragePaths.photosDir, 2000, wifiOnly);
        }

        @Override
        public void validateResource(ActionResource resource) {
            if (resource.type != ActionResource.Type.IMG) {
                throw new RuntimeException("resource url need to be image !");
            }
        }
    }

    public static class MovieDownloadTask extends NetworkGatedDownloadTask {
        public MovieDownloadTask(ActionResource resource, DownloadCallback callback) {
            // wifiOnly defaults to the inverse of DeviceInfo.autoRefresh.
            this(resource, callback, !DeviceInfo.autoRefresh);
        }

        public MovieDownloadTask(ActionResource resource, DownloadCallback callback, boolean wifiOnly) {
            // Movies are staged in the external temp directory before landing in the videos
            // directory.
            super(resource, callback, StoragePaths.externalTmpDir, StoragePaths.videosDir, 60000, wifiOnly);
        }

        @Override
        public void validateResource(ActionResource resource) {
            if (resource.type != ActionResource.Type.MOVIE) {
                throw new RuntimeException("resource url need to be movie !");
            }
        }
    }

    public static class MovieServiceDownloadTask extends ServiceDownloadTask {
        public MovieServiceDownloadTask(ActionResource resource,
                                        final DownloadCallback callback, Context context, boolean wifiOnly) {
            // Same directories and timeout as MovieDownloadTask, but with service pause and
            // restart.
            super(resource, callback, StoragePaths.externalTmpDir, StoragePaths.videosDir, 60000, wifiOnly, context);
        }

        @Override
        public void validateResource(ActionResource resource) {
            if (resource.type != ActionResource.Type.MOVIE) {
                throw new RuntimeException("resource url need to be movie !");
            }
        }
    }

    public static class ImageServiceDownloadTask extends ServiceDownloadTask {
        public ImageServiceDownloadTask(ActionResource resource,
                                        final DownloadCallback callback, Context context, boolean wifiOnly) {
            // Same directories and timeout as ImageDownloadTask, but with service pause and
            // restart.
            super(resource, callback, StoragePaths.tmpDir, StoragePaths.photosDir, 2000, wifiOnly, context);
        }

        @Override
        public void validateResource(ActionResource resource) {
            if (resource.type != ActionResource.Type.IMG) {
                throw new RuntimeException("resource url need to be image !");
            }
        }
    }
}
