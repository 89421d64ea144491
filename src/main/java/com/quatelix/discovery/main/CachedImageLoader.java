/*
 * Loads bitmaps by URL through a disk file cache and an ImageCache memory cache. loadImage maps
 * the URL to a file path with getImagePath. If the file is absent, downloadImage fetches the whole
 * body, writes the file and decodes it; otherwise the existing file is decoded. Decoding reads the
 * header first and subsamples to the requested width, and upscales narrow images when the static
 * zoom flag is set. Each successful decode goes into the memory cache only if that key is not
 * already there, and resource bitmaps share the same cache under their numeric id. The single
 * instance is created lazily and sets the DiskLruCache image directory before building its
 * ImageCache.
 */
package com.quatelix.discovery.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ThumbnailUtils;

import com.android.bitmapfun.util.DiskLruCache;
import com.android.bitmapfun.util.ImageCache;
import com.quatelix.discovery.util.ChannelResUtils;
import com.quatelix.discovery.util.Logger;
import com.quatelix.discovery.vendor.trinea.StringUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class CachedImageLoader {
	
	private static final String TAG = "RsImageLoader";
	
	/**
	 * Static, so setZoom on any instance changes all later decoding, including calls to the static
	 * decodeSampledBitmapFromResource.
	 */
	private static boolean isZoom = false;
	public void setZoom(boolean zoom) {
		isZoom = zoom;
	}
	
	private static CachedImageLoader instance = null;

	private ImageCache imageCache = null;

	private CachedImageLoader() {
		
		if (imageCache == null) {
			DiskLruCache.setImageCacheDir(Configurator.getImageCacheDir());
			imageCache = new ImageCache(DiscoApp.getInstance().getContext(), "");
		}
	}

	public static CachedImageLoader getInstance() {
		if (instance == null) {
			instance = new CachedImageLoader();
		}
		return instance;
	}

	public ImageCache getImageCache() {
		return imageCache;
	}

	public void clearCache(boolean clearDisk) {
		imageCache.clearCaches();
	}

	public void remove(String key) {
		imageCache.remove(key);
	}

	public void recycle(String key) {
		imageCache.recycle(key);
	}

	private void cacheBitmap(String key, Bitmap bitmap) {
		// An existing entry under the key is kept, and the new bitmap is not added.
		if (getBitmapFromMemoryCache(key) == null) {
			imageCache.addBitmapToCache(key, bitmap);
		}
	}

	public Bitmap getBitmapFromMemoryCache(String url) {

		return imageCache.getBitmapFromMemCache(url);
	}

	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth) {
		
		final int width = options.outWidth;
		
		int inSampleSize = 1;
		// Only width counts, and the ratio is rounded: outWidth 1000 with reqWidth 300 gives
		// round(3.33) = 3, and with 400 gives round(2.5) = 3. A reqWidth of 0 or less, or an image
		// no wider than it, gives 1.
		if (reqWidth > 0 && width > reqWidth) {
			inSampleSize = Math.round((float) width / (float) reqWidth);
		}
		return inSampleSize;
	}

	public static int getBitmapHeight(String filePath) {

		int height = 0;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// A bounds-only decode fills outHeight without allocating pixels. 0 is returned only
			// when an exception is thrown.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(filePath, options);
			options.inJustDecodeBounds = false;

			height = options.outHeight;
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return height;
	}

	public static int getBitmapWidth(Context context, int resId) {

		int width = 0;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Only the resource header is read, and the stream is closed in finally whether or not
			// decoding threw.
			options.inJustDecodeBounds = true;
			InputStream is = null;
			try {
				is = context.getResources().openRawResource(resId);
				BitmapFactory.decodeStream(is, null, options);
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {

				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			options.inJustDecodeBounds = false;

			width = options.outWidth;
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return width;
	}
	
	public static Bitmap decodeSampledBitmapFromResource(String filePath, int reqWidth) {

		Bitmap bitmap = null;
		try {

			final BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			// The first pass reads only the dimensions, so inSampleSize is chosen before any
			// pixels are allocated.
			BitmapFactory.decodeFile(filePath, options);

			options.inSampleSize = calculateInSampleSize(options, reqWidth);
			if (options.inSampleSize > 1) {
				Logger.w(TAG, "option width = " + options.outWidth);
			}
			options.inJustDecodeBounds = false;

			bitmap = BitmapFactory.decodeFile(filePath, options);
			if (isZoom) {
				bitmap = zoomImage(bitmap, reqWidth);
			}
		} catch (OutOfMemoryError e) {
			bitmap = null;
		} catch (Exception ex) {
			ex.printStackTrace();
			bitmap = null;
		}
		return bitmap;
	}
	
	/**
	 * Only images no wider than width are scaled, up to exactly width with the aspect kept:
	 * 200x100 with width 400 becomes 400x200. Wider images are returned unchanged.
	 * OPTIONS_RECYCLE_INPUT may recycle the input, so callers use only the returned bitmap.
	 */
	private static Bitmap zoomImage(Bitmap bitmap, int width){
	    // 获得图片的宽、高
	    if(bitmap == null){
	    	return null;
	    }else{
	    	 int oldWidth = bitmap.getWidth();
	    	    int oldHeight = bitmap.getHeight();
	    	    if(oldWidth <= width){
	    	    	return ThumbnailUtils.extractThumbnail(bitmap, width, (int)(((float)width/oldWidth)*oldHeight), ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
	    	    }else{
	    	    	return bitmap;
	    	    }
	    }
	}
	
	/**
	 * Each axis is scaled separately, so the aspect ratio changes unless the targets match it:
	 * 400x200 to 100x100 scales by 0.25 and 0.5. The true argument filters the scaled result.
	 */
	public static Bitmap zoomImage(Bitmap bgimage, int newWidth, int newHeight) {
		// 获得图片的宽高
		int width = bgimage.getWidth();
		int height = bgimage.getHeight();
		// 计算缩放比例
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		// 取得想要缩放的matrix参数
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		// 得到新的图片
		return Bitmap.createBitmap(bgimage, 0, 0, width, height, matrix, true);
	}
	
	/**
	 * Reads only a file that already exists and never downloads. key is both the memory key and
	 * the source of the file name.
	 */
	public Bitmap loadImageFromFile(String key, int size) {
		Bitmap bitmap = null;
		
		String path = getImagePath(key);
		if (!StringUtils.isEmpty(path)) {
			File imageFile = new File(path);
			if (imageFile.exists() && key != null) {
				bitmap = decodeSampledBitmapFromResource(imageFile.getPath(), size);
				if (bitmap != null) {
					cacheBitmap(key, bitmap);
				}
			}
		}
		return bitmap;
	}

	/**
	 * Does not consult the memory cache; LoadImageRunnable does that before calling. Returns null
	 * for an empty URL, an unusable path, or a failed download or decode. A freshly decoded bitmap
	 * is returned even when cacheBitmap keeps an older entry.
	 */
	public Bitmap loadImage(String imageUrl, int reqWidth) {
		Bitmap bitmap = null;
		
		if (StringUtils.isEmpty(imageUrl)) {
			return bitmap;
		}
		
		String path = getImagePath(imageUrl);
		if (!StringUtils.isEmpty(path)) {
			File imageFile = new File(path);
			if (!imageFile.exists()) {
				bitmap = downloadImage(imageUrl, reqWidth);
			} else if (imageUrl != null) {
				bitmap = decodeSampledBitmapFromResource(imageFile.getPath(), reqWidth);
				if (bitmap != null) {
					cacheBitmap(imageUrl, bitmap);
				}
			}
		}
		return bitmap;
	}

	public Bitmap readResourceBitmap(Context context, int resId) {
		Bitmap bitmap = null;

		// The key is the resource id as a decimal string, in the same cache as URL keys.
		bitmap = getBitmapFromMemoryCache(String.valueOf(resId));
		if (bitmap == null) {
			Logger.d(TAG, "readResourceBitmap resid = " + resId);
			BitmapFactory.Options options = new BitmapFactory.Options();
			// RGB_565 uses two bytes per pixel instead of four and has no alpha.
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			options.inPurgeable = true;
			options.inInputShareable = true;
			InputStream is = null;
			try {
				is = context.getResources().openRawResource(resId);
				bitmap = BitmapFactory.decodeStream(is, null, options);
				if (bitmap != null) {
					cacheBitmap(String.valueOf(resId), bitmap);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {

				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

		return bitmap;
	}

	private Bitmap downloadImage(String imageUrl, int reqWidth) {

		if (StringUtils.isEmpty(imageUrl)) {
			Logger.w(TAG, "download image failed as url is null");
			return null;
		}

		String path = getImagePath(imageUrl);
		if (StringUtils.isEmpty(path)) {
			return null;
		}

		BufferedInputStream bufferedStream = null;
		FileOutputStream outStream = null;
		HttpURLConnection urlConn = null;
		ByteArrayOutputStream outputStream = null;
		try {
			URL url = new URL(imageUrl);
			urlConn = (HttpURLConnection) url.openConnection();
			urlConn.setConnectTimeout(10000);
			urlConn.setReadTimeout(15000);
			urlConn.setDoInput(true);
			// HttpURLConnection throws from getInputStream on an HTTP error status. That lands in
			// the catch below and nothing is written to disk.
			bufferedStream = new BufferedInputStream(urlConn.getInputStream());
			outputStream = new ByteArrayOutputStream();
			int len = 0;
			byte[] buffer = new byte[1024];

			// The whole body is buffered in memory before any file is opened, so an interrupted
			// transfer does not create a partial file.
			while ((len = bufferedStream.read(buffer)) != -1) {
				outputStream.write(buffer, 0, len);
			}

		} catch (Exception ex) {
			ex.printStackTrace();
			Logger.w(TAG, "download image failed as exception, url = " + imageUrl);
			// A partial body is not written, so a later load downloads the image again.
			outputStream = null;
		} finally {

			try {
				if (bufferedStream != null) {
					bufferedStream.close();
				}
				if (outputStream != null) {
					outputStream.close();
				}
				if (urlConn != null) {
					urlConn.disconnect();
				}

			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		Bitmap bitmap = null;
		if (outputStream == null) {
			return null;
		}

		// The bytes are written to disk first and then decoded from the file, so the same sampling
		// and zoom apply as for an already cached file.
		try {
			File file = new File(getImagePath(imageUrl));
			outStream = new FileOutputStream(file);
			outStream.write(outputStream.toByteArray());
			bitmap = decodeSampledBitmapFromResource(file.getPath(), reqWidth);
			if (bitmap != null) {
				cacheBitmap(imageUrl, bitmap);
			}

		} catch (FileNotFoundException ex) {
			ex.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			// The file is deleted so that one which failed while being written is downloaded again
			// on the next load instead of being decoded.
			new File(getImagePath(imageUrl)).delete();
		} catch (OutOfMemoryError error) {

		} finally {
			try {
				if (outStream != null) {
					outStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return bitmap;
	}

	public String getImagePath(String imageUrl) {

		// The path is the configured image directory plus the string stringToMD5 returns for the
		// URL, so one URL always maps to one file name. Null when that string is empty.
		String imagePath = ChannelResUtils.stringToMD5(imageUrl);

		if (StringUtils.isEmpty(imagePath)) {
			return null;
		}

		String imageDir = Configurator.getImageCacheDir();

		File file = new File(imageDir);
		// Creating the directory here lets later writes to the returned path find it.
		if (!file.exists()) {
			file.mkdirs();
		}

		return new StringBuilder(imageDir).append(File.separator).append(imagePath).toString();
	}

}
