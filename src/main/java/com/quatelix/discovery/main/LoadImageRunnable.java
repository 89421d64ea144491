/*
 * Loads one URL on a pool thread, skipping the load when the memory cache already holds it. It
 * then clears the URL's pending entry and posts IMAGE_LOAD_DONE_NOTIFY with the URL.
 */
package com.quatelix.discovery.main;

import android.graphics.Bitmap;

import com.quatelix.discovery.util.EventNotifier;

class LoadImageRunnable implements Runnable {

	final ImageTaskExecutor manager;
	private final String imageUrl;
	private final int reqSize;

	LoadImageRunnable(ImageTaskExecutor manager, String imageUrl, int size) {

		this.manager = manager;
		this.imageUrl = imageUrl;
		this.reqSize = size;
	}

	public void run() {
		
		try {

			Bitmap bitmap = CachedImageLoader.getInstance().getBitmapFromMemoryCache(imageUrl);
			if (bitmap == null) {
				CachedImageLoader.getInstance().loadImage(imageUrl, reqSize);
			}
		} catch (Exception ex) {

		}

		// Exceptions are swallowed above, so these always run, and the notification follows a
		// failed load too.
		manager.removeTask(imageUrl);
		EventNotifier.getInstance().notify(EventNotifier.IMAGE_LOAD_DONE_NOTIFY, imageUrl);
	}
}
