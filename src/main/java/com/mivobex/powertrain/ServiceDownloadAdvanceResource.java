/*
 * Downloads image and movie resources in the background, identified by integer ids sent in start
 * intents. onStartCommand reads a command and id extras into a shared queue that holds each id
 * once, and startWorker launches a DownloadWorker thread to drain that queue. The worker looks up
 * each id in the database and runs at most five image or movie tasks at a time. Network callbacks
 * start the worker or interrupt it, and an interrupted worker cancels its running tasks and exits.
 * When the worker leaves its loop with an empty queue, the service stops itself.
 */
package com.mivobex.powertrain;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.mivobex.powertrain.model.orm.ActionResource;
import com.mivobex.powertrain.util.DatabaseHelper;
import com.mivobex.powertrain.util.ListenerRegistry;
import com.mivobex.powertrain.util.Logger2;
import com.mivobex.powertrain.util.ResourceDownloadManager.DownloadCallback;
import com.mivobex.powertrain.util.ResourceDownloadManager.DownloadCancelListener;
import com.mivobex.powertrain.util.ResourceDownloadManager.DownloadTask;
import com.mivobex.powertrain.util.ResourceDownloadManager.ImageDownloadTask;
import com.mivobex.powertrain.util.ResourceDownloadManager.MovieDownloadTask;
import com.mivobex.powertrain.util.ResourceDownloadManager.NetworkGatedDownloadTask;
import com.mivobex.powertrain.util.StateListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ServiceDownloadAdvanceResource extends Service {
	private Logger2 logger = new Logger2(getClass().getSimpleName());
	// 下载线程
	private DownloadWorker worker;
	/**
	 * Shared by the service and every worker it creates, so ids queued while no worker runs are
	 * picked up by the next one.
	 */
	private TaskQueue<Integer> pendingIds = new TaskQueue<>();
	// 监听网络切换时的处理
	private StateListener networkListener;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		networkListener = new StateListener() {
			@Override
			public void onReady() {
				// onWifi
				logger.debug("on wifi !! Will start all tasks!");
				startWorker();
			}

			@Override
			public void onProgress() {
				// on mobile
				logger.debug("on mobile !! Will stop all tasks!");
				if (worker != null) {
					worker.interrupt();
				}
			}

			@Override
			public void onFinish() {
				// on no network
				logger.debug("on no network !! Will stop all tasks!");
				if (worker != null) {
					worker.interrupt();
				}
			}
		};

		ListenerRegistry.addListener(networkListener);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		if (intent == null) {
			return super.onStartCommand(intent, flags, startId);
		}

		try {

			String cmd = intent.getStringExtra("cmd");
			// 0 is the default when the extra is absent, so it means "no single id".
			int id = intent.getIntExtra("id", 0);
			int[] ids = intent.getIntArrayExtra("ids");

			if (cmd != null) {

				if ("add".equals(cmd)) {
					if (id != 0) {
						pendingIds.add(id);
						startWorker();
					}

					if (ids != null && ids.length > 0) {
						for (int i : ids) {
							pendingIds.add(i);
						}
						startWorker();
					}
				} else if ("first".equals(cmd)) {

					// id is inserted at 0 first, then ids at positions 0..n-1, so ids end up ahead
					// of id in their given order; e.g. id 9 and ids [3,4] on queue [7] give [9,7],
					// then [3,4,9,7].
					if (id != 0) {
						pendingIds.insert(0, id);
						startWorker();
					}

					if (ids != null && ids.length > 0) {
						for (int i = 0; i < ids.length; i++) {
							int ii = ids[i];
							pendingIds.insert(i, ii);
						}
						startWorker();
					}

				} else if ("pause".equals(cmd)) {
					logger.debug("service pause!");

					// Interrupting leaves the queue intact, so a later "start" builds a new worker
					// that resumes from it.
					if (worker != null && worker.isAlive()) {
						worker.interrupt();
					}

				} else if ("start".equals(cmd)) {
					logger.debug("service restart!");
					startWorker();
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return super.onStartCommand(intent, flags, startId);
	}

	private void startWorker() {
		// Without this flag no worker is created, and queued ids just wait.
		if (!DeviceInfo.isVip) {
			return;
		}

		// An interrupted or finished thread is replaced, since a Thread object cannot be started
		// twice.
		if (worker == null || !worker.isAlive() || worker.isInterrupted()) {
			worker = new DownloadWorker(pendingIds);
			worker.start();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		pendingIds.clear();

		if (networkListener != null) {
			// Unregistering keeps later network changes from starting a worker for a destroyed
			// service.
			ListenerRegistry.removeListener(networkListener);
			networkListener = null;
		}

		if (worker != null) {
			if (worker.isAlive() || !worker.isInterrupted()) {
				worker.interrupt();
			}
		}
	}

	// 按照队列来执行下载任务
	private class DownloadWorker extends Thread {
		// 队列
		private TaskQueue<Integer> queue;
		// 限制并发任务数。此处以5个任务同时进行为上限
		private int maxConcurrent = 5;
		// 进行中的下载任务
		private List<DownloadTask> activeTasks = Collections.synchronizedList(new ArrayList<DownloadTask>());

		public DownloadWorker(TaskQueue<Integer> queue) {
			this.queue = queue;
		}

		// 执行具体下载任务
		private void downloadResource(int id) {
			// 空指针就 gg
			DatabaseHelper.ActionResourceDAO dao = DatabaseHelper.ActionResourceDAO.getInstance();

			// The DAO is closed in finally before any task is built, so ar is used only after the
			// connection is released.
			ActionResource ar = null;
			try {
				ar = dao.queryForId(id);

				if (ar == null) {
					return;
				}

				// 本地文件已存在则不再下载
				if (!TextUtils.isEmpty(ar.data)) {
					File f = new File(ar.data);

					if (f.isFile()) {
						return;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();

				return;
			} finally {
				dao.close();
			}

			// A type other than IMG or MOVIE leaves task null, so that id is dropped without a
			// download.
			NetworkGatedDownloadTask task = null;

			// 现在就他妈有图片、视频
			if (ar.type == ActionResource.Type.IMG) {
				task = new ImageDownloadTask(ar, new DownloadCallback() {

					@Override
					public void onDownloaded(DownloadTask t, File f) {
						removeTask(t);
					}

					@Override
					public void onFailed(DownloadTask t, String message) {
						logger.warn("download image err:" + message);

						removeTask(t);
					}

				});
			} else if (ar.type == ActionResource.Type.MOVIE) {
				task = new MovieDownloadTask(ar, new DownloadCallback() {

					@Override
					public void onDownloaded(DownloadTask t, File f) {
						removeTask(t);
					}

					@Override
					public void onFailed(DownloadTask t, String message) {
						logger.warn("download movie err:" + message);

						removeTask(t);
					}
				});
			}

			// The task joins activeTasks before it starts, so it counts against maxConcurrent from
			// the start and its callback's removeTask finds it.
			if (task != null) {
				addTask(task);

				final int ii = id;

				// 任务被取消后重新放回队列
				task.setCancelListener(new DownloadCancelListener() {

					@Override
					public void onCancelled2(DownloadTask t, String message) {
						// add puts the id at the back of the queue and does nothing if the id is
						// still queued.
						queue.add(ii);
					}

				});

				task.start();
			}
		}

		private void addTask(DownloadTask t) {
			activeTasks.add(t);
		}

		/**
		 * Called from the task callbacks, so a finished or failed task frees a slot for the next
		 * poll.
		 */
		private void removeTask(DownloadTask t) {
			try {
				activeTasks.remove(t);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		
		@Override
		public void run() {

			while (true) {
				// An interrupt takes this branch even on an empty queue, which routes the thread
				// to the sleep and so to cancelling its tasks.
				if (queue.size() > 0 || isInterrupted()) {
					// With five tasks active, the worker re-checks every 150 ms until a callback
					// frees a slot.
					if (activeTasks.size() < maxConcurrent && !isInterrupted()) {
						// 满足条件，取出，并且开始执行
						Integer id = queue.poll();

						// Ids below 1 are polled and discarded.
						if (id != null && id >= 1) {
							this.downloadResource(id);
						}
					} else {
						// 木有满足条件，休眠一会儿
						try {
							// Interruption is caught here; an interrupted worker is routed to this
							// sleep, which throws at once.
							Thread.sleep(150);
						} catch (InterruptedException e) {
							// 线程被终止了，取消所有进行中的任务
							for (DownloadTask t : new ArrayList<DownloadTask>(activeTasks)) {
								// Iterates over a copy, so removals made by task callbacks cannot
								// disturb the loop.
								t.cancel(true);
							}

							activeTasks.clear();
							break;
						}
					}
				} else {
					// 任务完成
					break;
				}
			}

			// The loop also ends as soon as the queue is empty, without waiting for active tasks,
			// and the service stops only if nothing was queued meanwhile.
			if (queue.size() == 0) {
				ServiceDownloadAdvanceResource.this.stopSelf();
			}

		}
	}

	// 实现可以防止重复的队列
	private class TaskQueue<T> {
		private List<T> items = new ArrayList<>();

		/**
		 * Duplicates are found through equals, so an Integer id that is already queued is ignored.
		 */
		public synchronized void add(T t) {
			// 取到指定的项的索引
			if (items.indexOf(t) == -1) {
				items.add(t);
			}
		}

		/**
		 * An id already present is moved rather than duplicated; e.g. inserting 7 at 0 into
		 * [3,5,7] gives [7,3,5].
		 */
		public synchronized void insert(int index, T t) {
			if (items.indexOf(t) == -1) {
				items.add(index, t);
			} else {
				items.remove(t);
				items.add(index, t);
			}
		}

		/**
		 * Returns null on an empty list; callers still check size() first.
		 */
		public synchronized T poll() {
			T t = items.isEmpty() ? null : items.remove(0);
			return t;
		}

		public synchronized void clear() {
			items.clear();
		}

		public synchronized int size() {
			return items.size();
		}
	}
}
