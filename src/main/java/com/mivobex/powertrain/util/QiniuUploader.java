/*
 * Uploads local files to Qiniu storage through one shared UploadManager that is configured in a
 * static initializer. uploadFile checks the file, then on a new thread asks the account service
 * for an upload token. It names the object by prefix, lowercase MD5 and ".jpg", and hands
 * everything to putFile. Results reach the UploadCallback or, when there is none, standard error.
 * The four category helpers differ only in token type code and key prefix.
 */
package com.mivobex.powertrain.util;

import com.mivobex.proto.GetUploadTokenResponse;
import com.mivobex.proto.Mode;
import com.mivobex.powertrain.StoragePaths;
import com.mivobex.powertrain.model.AppSettings;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.common.ServiceAddress;
import com.qiniu.android.common.Zone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.qiniu.android.storage.persistent.FileRecorder;

import java.io.File;

import org.json.JSONObject;

public class QiniuUploader {

	private static UploadManager uploadManager = null;

	static {
		// Any failure here leaves uploadManager null, and every later putFile then throws a
		// RuntimeException instead of uploading.
		try {
			FileRecorder fileRecorder = new FileRecorder(StoragePaths.tmpDir);
			Configuration config = new Configuration.Builder()
					.chunkSize(64 * 1024) // 分片上传时，每片的大小
					.putThreshhold(512 * 1024) // 启用分片上传阀值
					.connectTimeout(10) // 链接超时
					.responseTimeout(60) // 服务器响应超时
					.recorder(fileRecorder) // recorder分片上传时，已上传片记录器
					// zone0 with its upload host from the setting (its default is zone0's)
					.zone(new FixedZone(new ServiceAddress("http://" + AppSettings.getCurrent().uploadHost,
							Zone.zone0.upHost(null).backupIps), Zone.zone0.upHostBackup(null)))
                    .build();
			uploadManager = new UploadManager(config);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void putFile(String filepath, String key, String token,
			UpCompletionHandler completeHandler, final UpProgressHandler progressHandler, final UpCancellationSignal cs) {

		if (uploadManager != null) {
			// Only the progress handler and cancellation signal are passed as options; the outcome
			// is reported through completeHandler.
			uploadManager.put(filepath, key, token, completeHandler, new UploadOptions(null, null, false, progressHandler, cs));
		} else {
			throw new RuntimeException("upload manager invalid!");
		}
	}

	public interface UploadCallback {
		void onSuccess(String url);

		void onError(String error);
	}

	public static void uploadFile(final String filePath, final int type, final String uriprefix,
			final UploadCallback callback) {

		final File fd = new File(filePath);
		// A missing path or a directory is rejected on the caller's thread before any network
		// work.
		if (!fd.isFile()) {
			String error = "invalid file: " + filePath;
			if (callback != null) {
				callback.onError(error);
			} else {
				System.err.println(error);
			}
			return;
		}

		// The token request and the MD5 run on a fresh thread, so errors from those steps reach
		// the callback on that thread, not the caller's.
		new Thread() {
			@Override
			public void run() {
				final Mode mode = new Mode();
				mode.type = type;
				GetUploadTokenResponse msg;
				try {
					com.mivobex.proto.AccountServiceGrpc.Stub apiService = ApiClient.openChannel();
					msg = apiService.getUploadToken(mode);
				} catch (Exception e) {
					e.printStackTrace();
					if (callback != null) {
						callback.onError(e.getMessage());
					}
					return;
				}

				// Status 1 is the only one treated as a usable token; any other status is reported
				// with its number.
				if (msg.status == 1) {
					String filename = "";
					String md5 = Md5Util.md5(filePath);
					if (md5 != null) {
						filename = md5.toLowerCase();
					} else {
						if (callback != null) {
							callback.onError("文件校验失败:" + filePath);
						}
						return;
					}

					// The extension is always ".jpg" whatever the file is, so prefix "food/" and
					// hash "ab12" give the key "food/ab12.jpg".
					String key = uriprefix + filename + ".jpg";
					putFile(filePath, key, msg.token, new UpCompletionHandler() {

						@Override
						public void complete(String key, ResponseInfo info, JSONObject response) {
							// onSuccess receives this key, not a full URL.
							if (info.isOK()) {
								if (callback != null) {
									callback.onSuccess(key);
								}
							} else {
								String error = "upload to: " + key + " err: " + info.error;
								if (callback == null) {
									System.err.println(error);
								} else {
									callback.onError(error);
								}
							}
						}
					}, null, null);
				} else {
					String error = "get upload token status: " + msg.status;
					if (callback != null) {
						callback.onError(error);
					} else {
						System.err.println(error);
					}
				}
			}
		}.start();
	}

	public static void uploadAvatar(String filePath, UploadCallback callback) {
		// Type codes and prefixes pair up as 0 avatar/, 1 workout/shot/, 2 food/, 3 body/.
		uploadFile(filePath, 0, "avatar/", callback);
	}

	public static void uploadWorkoutShot(String filePath, UploadCallback callback) {
		uploadFile(filePath, 1, "workout/shot/", callback);
	}
	public static void uploadFood(String filePath, UploadCallback callback) {
		uploadFile(filePath, 2, "food/", callback);
	}
	public static void uploadBody(String filePath, UploadCallback callback) {
		uploadFile(filePath, 3, "body/", callback);
	}
}
