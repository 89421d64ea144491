/*
 * Shows remote images in ImageViews through a soft-reference memory cache and a five-thread
 * download pool. display records the URL as the view's current binding in a weak map, then either
 * sets a cached bitmap at once or submits a DownloadTask. That task downloads the image, shrinks
 * it to about 30 KB of JPEG, rounds its corners and caches it, then posts a BitmapDisplayer to the
 * UI thread. Both the worker and the displayer compare the task's URL with the view's current
 * binding, so a view rebound to another URL does not receive the older image.
 */
package com.quatelix.discovery.main;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.widget.ImageView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncImageLoader {

	private static AsyncImageLoader instance = null;
	MemoryCache memoryCache = new MemoryCache();
	private ExecutorService executor;
	/**
	 * Keys are held weakly, so a view that is no longer referenced elsewhere drops out of the map;
	 * a view missing from the map counts as reused.
	 */
	private Map<ImageView, String> viewUrls;

	public static AsyncImageLoader getInstance() {
		if (instance == null) {
			instance = new AsyncImageLoader();
		}
		return instance;
	}

	public AsyncImageLoader() {
		executor = Executors.newFixedThreadPool(5);
		viewUrls = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	}

	public void display(String url, ImageView imgView) {

		// Recorded before the cache lookup so that any download still running for an earlier URL
		// on this view is treated as stale.
		viewUrls.put(imgView, url);

		Bitmap bitmap = memoryCache.get(url);
		if (bitmap == null) {
			startDownload(url, imgView);
		} else {
			imgView.setImageBitmap(bitmap);
		}
	}

	private void startDownload(String url, ImageView imgView) {
		ImageTask task = new ImageTask(url, imgView);
		executor.submit(new DownloadTask(this, task));
	}

	Bitmap downloadBitmap(String url) {

		InputStream inputStream = null;
		Bitmap bitmap = null;
		try {

			URL imageUrl = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) imageUrl.openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);

			inputStream = conn.getInputStream();

			bitmap = BitmapFactory.decodeStream(inputStream);
			// decodeStream yields null for data it cannot decode, and compressBitmap passes that
			// null through unchanged.
			bitmap = compressBitmap(bitmap);

			if (inputStream != null) {
				inputStream.close();
			}

		} catch (Exception ex) {
			ex.printStackTrace();
			try {
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return bitmap;
	}

	private Bitmap compressBitmap(Bitmap image) {
		
		if (image == null) {
			return null;
		}

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);

		// Starting from the encode at 100, each pass re-encodes at the current quality and then
		// lowers it by 10 down to 10, then by 1. Sizes are compared in whole kilobytes, so up to
		// 31743 bytes passes. Example: 120 KB at 100 goes on, 45 KB at 90 goes on, and 28 KB at 80
		// stops.
		int quality = 90;
		int maxSizeKb = 30;

		// Lower the JPEG quality until the encoded image is at most 30 KB
		while (baos.toByteArray().length / 1024 > maxSizeKb) {
			baos.reset();
			image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
			if (quality > 10) {
				quality -= 10;
			} else {
				quality--;
			}
		}
		
		// Decoding the JPEG bytes yields the pixels at the reduced quality. Rounding comes
		// afterwards because JPEG keeps no transparency for the cut corners.
		ByteArrayInputStream jpegStream = new ByteArrayInputStream(baos.toByteArray());
		Bitmap bitmap = BitmapFactory.decodeStream(jpegStream, null, null);
		
		return toRoundCorner(bitmap, 70);
	}

	public static Bitmap toRoundCorner(Bitmap bitmap, float pixels) {
		// ARGB_8888 keeps the alpha channel that makes the corners transparent.
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final RectF rectF = new RectF(rect);

		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		// This rounded rectangle, with pixels as both corner radii, is the mask. SRC_IN then keeps
		// source pixels only where the mask was drawn.
		canvas.drawRoundRect(rectF, pixels, pixels, paint);

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);

		return output;
	}

	boolean isImageViewReused(ImageTask task) {
		// A null binding means the view was collected or never bound. A different URL means
		// display was called again for this view.
		String boundUrl = viewUrls.get(task.imageView);
		if (boundUrl == null || !boundUrl.equals(task.url))
			return true;
		return false;
	}

	public void clearCache() {
		memoryCache.clear();
	}

	class MemoryCache {

		/**
		 * Soft references let the runtime reclaim bitmaps under memory pressure. get then returns
		 * null and display downloads the image again.
		 */
		private Map<String, SoftReference<Bitmap>> cache = Collections.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());

		private MemoryCache() {
		}

		public Bitmap get(String id) {

			if (!cache.containsKey(id)) {
				return null;
			}
			SoftReference<Bitmap> ref = cache.get(id);

			// This is also null when a failed download stored a null bitmap, so the next display
			// retries.
			return ref.get();
		}

		public void put(String id, Bitmap bitmap) {
			cache.put(id, new SoftReference<Bitmap>(bitmap));
		}

		public void clear() {
			cache.clear();
		}
	}

	class ImageTask {

		public String url;
		public ImageView imageView;

		public ImageTask(String url, ImageView imgView) {
			this.url = url;
			this.imageView = imgView;
		}
	}

	class BitmapDisplayer implements Runnable {

		Bitmap bitmap;
		ImageTask task;

		public BitmapDisplayer(Bitmap bmp, ImageTask imageTask) {
			bitmap = bmp;
			task = imageTask;
		}

		@Override
		public void run() {
			// Checked again on the UI thread because the view may have been rebound while the
			// download ran.
			if (isImageViewReused(task))
				return;
			if (bitmap != null)
				task.imageView.setImageBitmap(bitmap);
		}
	}
}
