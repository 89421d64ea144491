// Stand-in for BitmapFun's image cache (com.android.bitmapfun.util.ImageCache, from the Android
// sample code, not a served package): bitmaps in memory by URL, and a disk cache (DiskLruCache)
// in the folder given to DiskLruCache.setImageCacheDir.
package com.android.bitmapfun.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import java.io.File;

public class ImageCache {

	private final LruCache<String, Bitmap> memoryCache;
	private final DiskLruCache diskCache;

	/**
	 * uniqueName names a sub-folder of the image cache folder; an empty name uses the folder
	 * itself. Without a folder set, the app's cache folder is used.
	 */
	public ImageCache(Context context, String uniqueName) {
		String dir = DiskLruCache.getImageCacheDir();
		File base = dir != null ? new File(dir) : context.getCacheDir();
		File folder = (uniqueName == null || uniqueName.length() == 0) ? base : new File(base, uniqueName);
		diskCache = new DiskLruCache(folder);

		// an eighth of the heap, counted in kilobytes
		int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
		memoryCache = new LruCache<String, Bitmap>(maxKb) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return Math.max(1, bitmap.getByteCount() / 1024);
			}
		};
	}

	DiskLruCache getDiskCache() {
		return diskCache;
	}

	public void addBitmapToCache(String key, Bitmap bitmap) {
		if (key == null || bitmap == null) {
			return;
		}
		memoryCache.put(key, bitmap);
	}

	/**
	 * A bitmap recycled elsewhere is dropped and counts as missing.
	 */
	public Bitmap getBitmapFromMemCache(String key) {
		if (key == null) {
			return null;
		}
		Bitmap bitmap = memoryCache.get(key);
		if (bitmap != null && bitmap.isRecycled()) {
			memoryCache.remove(key);
			return null;
		}
		return bitmap;
	}

	/**
	 * Drops the memory entry; the bitmap itself is left to the caller.
	 */
	public void remove(String key) {
		if (key != null) {
			memoryCache.remove(key);
		}
	}

	/**
	 * Drops the memory entry and frees its bitmap.
	 */
	public void recycle(String key) {
		if (key == null) {
			return;
		}
		Bitmap bitmap = memoryCache.remove(key);
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}

	/**
	 * Empties the memory cache and deletes the files of the disk cache.
	 */
	public void clearCaches() {
		memoryCache.evictAll();
		diskCache.clearCache();
	}
}
