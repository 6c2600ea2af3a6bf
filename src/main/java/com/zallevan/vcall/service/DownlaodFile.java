/*
 * Starts file downloads by handing a url and a target path, optionally with a cookie, to
 * FileDownloadService, and relays progress to listeners kept in a static map keyed by url.
 * requestUpdateProgress registers one listener per url, replacing any earlier one. The static on*
 * methods forward failure, progress and completion to that listener. Only completion removes the
 * entry, so after a failure hadDownloading still reports true until that url finishes.
 */
package com.zallevan.vcall.service;

import android.content.Context;
import android.content.Intent;

import com.zallevan.vcall.base.BaseApp;
import com.zallevan.vcall.services.FileDownloadService;
import com.zallevan.vcall.utils.FileUtil;
import com.zallevan.vcall.utils.StringUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class DownlaodFile {
    /**
     * Holds at most one listener per url; being static, it is shared by every caller in the
     * process.
     */
    private static final Map<String, OnDownlaodUpdate> downloadPool = new HashMap<>();

    /**
     * 调用文件下载服务
     * 使用默认的存放目录
     *
     * @param url
     */
    public static void downloadFile(String url) {
        // Blank urls are ignored; otherwise the target path comes from
        // FileUtil.getAppDownloadFile.
        if (!StringUtil.isBlank(url)) {
            File downloadFile = FileUtil.getAppDownloadFile(url);
            downloadFile(url, downloadFile.getPath());
        }
    }

    public static void downloadFile(String url, String filePath, String cookieStr) {
        Context context = BaseApp.getContext();
        Intent intent = new Intent(context, FileDownloadService.class);
        intent.putExtra("url", url);
        // These extra keys are the contract with FileDownloadService and must match the keys it
        // reads.
        intent.putExtra("tag.dir", filePath);
        intent.putExtra("cookie", cookieStr);
        context.startService(intent);
    }

    public static void downloadFile(String url, String filePath) {
        Context context = BaseApp.getContext();
        Intent intent = new Intent(context, FileDownloadService.class);
        intent.putExtra("url", url);
        intent.putExtra("tag.dir", filePath);
        context.startService(intent);
    }

    public static void onFileDownloadFailed(String url, String errorMsg) {
        OnDownlaodUpdate mOnDownlaodUpdate = downloadPool.get(url);
        if (mOnDownlaodUpdate != null) {
            mOnDownlaodUpdate.downloadFailed(errorMsg);
        }
    }

    public static void onFileDownloadUpdate(String url, int compeletdLength, int totalLength) {
        OnDownlaodUpdate mOnDownlaodUpdate = downloadPool.get(url);
        if (mOnDownlaodUpdate != null) {
            mOnDownlaodUpdate.progressUpdate(compeletdLength, totalLength, url);
        }
    }

    public static void onFileDownloadFinish(String url, File writedFile) {
        OnDownlaodUpdate mOnDownlaodUpdate = downloadPool.get(url);
        if (mOnDownlaodUpdate != null) {
            mOnDownlaodUpdate.downloadFinish(writedFile, url);
        }
        // Removed even when no listener was registered, which ends the hadDownloading state for
        // this url.
        downloadPool.remove(url);
    }

    public static void requestUpdateProgress(String url, OnDownlaodUpdate onDownlaodUpdate) {
        // Null urls are ignored. A null listener is still stored, which makes hadDownloading true
        // while every callback is skipped.
        if (url != null) {
            if (downloadPool.containsKey(url)) {
                downloadPool.remove(url);
            }
            downloadPool.put(url, onDownlaodUpdate);
        }
    }

    public static void cancelInstall(String url) {
        FileDownloadService.cancelDownload(url);
    }

    public static boolean isWaiting(String url) {
        return FileDownloadService.isWaiting(url);
    }

    public static boolean hadDownloading(String url) {
        // Reports only whether a listener is registered, not whether the service is actually
        // downloading.
        return downloadPool.containsKey(url);
    }

    public interface OnDownlaodUpdate {
        void progressUpdate(int compeletdLength, int totalLength, String url);

        void downloadFailed(String errorMsg);

        void downloadFinish(File f, String url);
    }
}
