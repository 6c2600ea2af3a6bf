/*
 * Runs queued file downloads one at a time in a started service. Each start command adds its
 * intent to a static queue keyed by URL. next() takes the oldest entry, downloads it under a
 * progress notification, reports progress and outcome to DownlaodFile, then moves on, and stops
 * the service once the queue is empty. The queue is static, so cancelDownload and isWaiting work
 * without a service instance.
 */
package com.zallevan.vcall.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.zallevan.vcall.notify.DownlaodNotify;
import com.zallevan.vcall.service.DownlaodFile;
import com.zallevan.vcall.service.ProtocolService;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Downloads what DownlaodFile asks for (extras url, tag.dir, the target file, and cookie, sent as
 * the Cookie header) one at a time, showing DownlaodNotify and reporting to DownlaodFile; stops
 * when nothing waits.
 */
public class FileDownloadService extends Service {
	/** url → start intent (tag.dir, cookie) of the downloads waiting their turn. */
	private static final Map<String, Intent> waiting = new LinkedHashMap<>();
	/**
	 * True while a download runs, so that a new start command does not begin a second one.
	 */
	private boolean downloading;

	public static void cancelDownload(String url) {
		// Only removes a queued entry; a download already running goes on.
		waiting.remove(url);
	}

	public static boolean isWaiting(String url) {
		return waiting.containsKey(url);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A second request for a URL that is still queued replaces its intent and keeps its place
		// in the queue.
		waiting.put(intent.getStringExtra("url"), intent);
		if (!downloading) {
			next();
		}
		return START_NOT_STICKY;
	}

	private void next() {
		// Recomputed on every step, so it turns false exactly when the queue runs dry.
		downloading = !waiting.isEmpty();
		if (!downloading) {
			stopSelf();
			return;
		}
		// The first key is the oldest waiting entry, because LinkedHashMap keeps insertion order.
		final String url = waiting.keySet().iterator().next();
		Intent entry = waiting.remove(url);
		File file = new File(entry.getStringExtra("tag.dir"));
		final DownlaodNotify notify = new DownlaodNotify(this);
		notify.addDownloadNotify(file.getName());
		ProtocolService.download(url, file, entry.getStringExtra("cookie"), new RequestCallBack<File>() {
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				// Percent done: 250 of 1000 bytes gives 25.
				notify.updateDownloadNotify((int) (current * 100 / total));
				DownlaodFile.onFileDownloadUpdate(url, (int) current, (int) total);
			}

			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {
				notify.removeDownloadNotify();
				DownlaodFile.onFileDownloadFinish(url, responseInfo.result);
				// Both outcomes go on to the next queued entry.
				next();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				notify.removeDownloadNotify();
				DownlaodFile.onFileDownloadFailed(url, msg);
				next();
			}
		});
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
