/*
 * Saves the long-pressed news image when the dialog's positive button is clicked. The listener
 * looks up the cached file for the pressed view's images entry and copies its bytes under a
 * timestamp name. The copy goes to external Pictures when external storage is mounted, or else to
 * a Pictures folder in the app cache. It then shows the path in a toast, asks the media scanner to
 * index the file, and logs an analytics event.
 */
package com.quatelix.discovery.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.quatelix.discovery.R;
import com.quatelix.discovery.util.ImageFormatUtils;
import com.quatelix.discovery.vendor.Analytics;
import com.quatelix.discovery.vendor.trinea.ToastUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

class SaveImageListener implements DialogInterface.OnClickListener {
	private final NewsImageViewer viewer;
	private final View clickedView;

	SaveImageListener(NewsImageViewer viewer, NewsImageViewer.ImageLongClickListener listener, View clickedView) {
		this.viewer = viewer;
		this.clickedView = clickedView;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The view id indexes viewer.images, in the same way as in NewsImageViewer's click
		// listener.
		String localPath = CachedImageLoader.getInstance().getImagePath(viewer.images.get(clickedView.getId()).contentString);
		File file = new File(localPath);

		// The bytes are copied unchanged; only the file extension depends on this check.
		boolean isGif = ImageFormatUtils.isGif(localPath);

		FileInputStream inputStream = null;
		FileOutputStream outputStream = null;
		try {
			// Both target directories are created up front, whichever one is used below.
			File picturesFile = new File(Environment.getExternalStorageDirectory(), "/Pictures");
			File cachePicturesFile = new File(viewer.activity.getCacheDir(), "/Pictures");

			if (!picturesFile.exists())
				picturesFile.mkdir();
			if (!cachePicturesFile.exists())
				cachePicturesFile.mkdir();

			inputStream = new FileInputStream(file);
			// The file name is the current time in milliseconds, for example <millis>.gif for a
			// GIF.
			long timeMillis = System.currentTimeMillis();

			String fileExt = isGif ? "gif" : "png";
			File fileDest = null;

			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				fileDest = new File(picturesFile, "/" + timeMillis + "." + fileExt);
				// The toast is shown before the copy starts.
				ToastUtils.show(viewer.activity, viewer.activity.getApplication().getResources().getString(R.string.restore_local) + "sdcard/Pictures/"
						+ timeMillis + "." + fileExt);
			} else {
				fileDest = new File(cachePicturesFile, "/" + timeMillis + "." + fileExt);
				ToastUtils.show(
						viewer.activity,
						viewer.activity.getApplication().getResources().getString(R.string.restore_local) + "sdcard/discovery/cache/Pictures/" + timeMillis
								+ "." + fileExt);
			}

			outputStream = new FileOutputStream(fileDest);

			byte[] buffer = new byte[1024];
			int length;

			// The file is copied in 1024-byte chunks until read returns -1 at end of file.
			while ((length = inputStream.read(buffer)) != -1) {
				outputStream.write(buffer, 0, length);
			}
			outputStream.close();
			inputStream.close();

			Uri mediaUri = Uri.fromFile(fileDest);
			// The media scanner broadcast makes the new file visible to gallery apps.
			Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, mediaUri);
			viewer.activity.sendBroadcast(intent);
			Analytics.getInstance().onEvent(viewer.activity, "news_detail_save_image");
		} catch (IOException e) {
			// On success the streams are closed inside the try; on an IOException they are closed
			// here, where they are non-null.
			e.printStackTrace();
			try {
				if (inputStream != null)
					inputStream.close();
				if (outputStream != null)
					outputStream.close();
			} catch (IOException e2) {
				e2.printStackTrace();
			}
		}
	}
}
