package com.zallevan.vcall.utils;

import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.zallevan.vcall.modules.contact.dto.MyContacts;
import com.zallevan.vcall.service.ProtocolService;
import com.zallevan.vcall.video.R;

import java.io.File;

public class BitmapUtil {
	/**
	 * Shows nophoto until the contact's photo is in the download folder; a photo not there yet is
	 * fetched and shown if the view still belongs to the same contact.
	 */
	public static void displayUserPhoto(final ImageView imageView, MyContacts contacts) {
		imageView.setImageResource(R.drawable.nophoto);
		final String url = contacts == null ? null : contacts.getPhotoUrl();
		imageView.setTag(R.id.photo_iv, url);
		if (StringUtil.isBlank(url)) {
			return;
		}
		final File file = FileUtil.getAppDownloadFile(url);
		if (file.exists()) {
			imageView.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
			return;
		}
		ProtocolService.download(url, file, null, new RequestCallBack<File>() {
			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {
				if (url.equals(imageView.getTag(R.id.photo_iv))) {
					imageView.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});
	}
}
