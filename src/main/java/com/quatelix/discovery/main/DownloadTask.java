/*
 * Pool-side half of AsyncImageLoader.display. It drops the task if its view was rebound; otherwise
 * it downloads, caches and posts the result to the activity's UI thread.
 */
package com.quatelix.discovery.main;

import android.app.Activity;
import android.graphics.Bitmap;

class DownloadTask implements Runnable {
	
	final AsyncImageLoader owner;
	private final AsyncImageLoader.ImageTask task;

	DownloadTask(AsyncImageLoader owner, AsyncImageLoader.ImageTask task) {
		this.owner = owner;
		this.task = task;
	}

	public void run() {
		if (owner.isImageViewReused(task)) {
			return;
		}

		Bitmap bmp = owner.downloadBitmap(task.url);
		// A failed download caches null, which later reads as a miss.
		owner.memoryCache.put(task.url, bmp);
		AsyncImageLoader.BitmapDisplayer displayer = owner.new BitmapDisplayer(bmp, task);
        // The cast requires the view's context to be an Activity.
        Activity activity = (Activity) task.imageView.getContext();
        activity.runOnUiThread(displayer);
    }
}
