// Stand-in for BitmapFun's image fetcher (com.android.bitmapfun.util.ImageFetcher, from the
// Android sample code, not a served package): loads a URL into an ImageView off the main thread,
// showing the loading image meanwhile. The file comes from the disk cache, or is downloaded into
// it; the decoded bitmap (scaled down to about the fetcher's width) goes into the memory cache and
// is set on the view on the main thread, unless the view has been given another URL since.
package com.android.bitmapfun.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageFetcher {

	private static final String TAG = "ImageFetcher";

	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);

	private final Context context;
	private final int imageSize;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	/** The URL each view waits for; only touched on the main thread. */
	private final Map<ImageView, String> pending = new WeakHashMap<ImageView, String>();
	private int loadingImage = 0;
	private ImageCache imageCache;

	public ImageFetcher(Context context, int imageSize) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		this.imageSize = imageSize;
	}

	public void setLoadingImage(int resId) {
		loadingImage = resId;
	}

	public void setImageCache(ImageCache imageCache) {
		this.imageCache = imageCache;
	}

	public void loadImage(final String url, final ImageView imageView) {
		if (imageView == null) {
			return;
		}
		if (imageCache == null) {
			imageCache = new ImageCache(context, "");
		}
		final ImageCache cache = imageCache;
		Bitmap bitmap = cache.getBitmapFromMemCache(url);
		if (bitmap != null) {
			pending.remove(imageView);
			imageView.setImageBitmap(bitmap);
			return;
		}
		if (loadingImage != 0) {
			imageView.setImageResource(loadingImage);
		} else {
			imageView.setImageDrawable(null);
		}
		if (url == null || url.length() == 0) {
			pending.remove(imageView);
			return;
		}
		pending.put(imageView, url);
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap loaded = fetch(cache, url);
				if (loaded == null) {
					return;
				}
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (url.equals(pending.get(imageView))) {
							pending.remove(imageView);
							imageView.setImageBitmap(loaded);
						}
					}
				});
			}
		});
	}

	/**
	 * Runs off the main thread. Null when the image can't be had or decoded.
	 */
	private Bitmap fetch(ImageCache cache, String url) {
		try {
			DiskLruCache disk = cache.getDiskCache();
			File file = disk.get(url);
			if (file == null) {
				file = download(disk, url);
			}
			Bitmap bitmap = decode(file);
			if (bitmap != null) {
				cache.addBitmapToCache(url, bitmap);
			}
			return bitmap;
		} catch (IOException e) {
			Log.w(TAG, "cannot load " + url + ": " + e);
			return null;
		}
	}

	private File download(DiskLruCache disk, String url) throws IOException {
		URLConnection conn = new URL(url).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(15000);
		try {
			if (conn instanceof HttpURLConnection) {
				int code = ((HttpURLConnection) conn).getResponseCode();
				if (code != HttpURLConnection.HTTP_OK) {
					throw new IOException("HTTP " + code);
				}
			}
			InputStream in = conn.getInputStream();
			try {
				return disk.put(url, in);
			} finally {
				in.close();
			}
		} finally {
			if (conn instanceof HttpURLConnection) {
				((HttpURLConnection) conn).disconnect();
			}
		}
	}

	private Bitmap decode(File file) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getAbsolutePath(), options);
		int sample = 1;
		if (imageSize > 0) {
			while (options.outWidth / (sample * 2) >= imageSize) {
				sample *= 2;
			}
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
	}
}
