package com.zallevan.vcall.utils;

import android.net.Uri;

import com.zallevan.vcall.base.BaseApp;

import java.io.File;

public class FileUtil {
	/**
	 * The file a download of url is kept in: the URL's last path segment in the app's download
	 * folder.
	 */
	public static File getAppDownloadFile(String url) {
		File dir = new File(BaseApp.getContext().getFilesDir(), "download");
		dir.mkdirs();
		return new File(dir, Uri.parse(url).getLastPathSegment());
	}
}
