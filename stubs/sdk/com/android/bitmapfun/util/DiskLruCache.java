// Stand-in for BitmapFun's disk cache (com.android.bitmapfun.util.DiskLruCache, from the Android
// sample code, not a served package): downloaded images as files in the image cache folder the
// app sets, each named by the lower-case hex MD5 of its URL.
package com.android.bitmapfun.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DiskLruCache {

	private static String imageCacheDir = null;

	private final File directory;

	DiskLruCache(File directory) {
		this.directory = directory;
	}

	/**
	 * The folder every ImageCache made afterwards keeps its files in.
	 */
	public static void setImageCacheDir(String dir) {
		imageCacheDir = dir;
	}

	static String getImageCacheDir() {
		return imageCacheDir;
	}

	File getFile(String key) {
		return new File(directory, fileName(key));
	}

	/**
	 * The cached file for key, or null when there is none.
	 */
	File get(String key) {
		File file = getFile(key);
		if (!file.isFile()) {
			return null;
		}
		file.setLastModified(System.currentTimeMillis());
		return file;
	}

	/**
	 * Writes the stream to the key's file through a temporary file, so a half-written download
	 * is never taken for a cached image.
	 */
	File put(String key, InputStream in) throws IOException {
		if (!directory.exists()) {
			directory.mkdirs();
		}
		File file = getFile(key);
		File tmp = new File(directory, file.getName() + ".tmp" + Thread.currentThread().getId());
		OutputStream out = new FileOutputStream(tmp);
		try {
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) > 0) {
				out.write(buffer, 0, len);
			}
		} finally {
			out.close();
		}
		if (!tmp.renameTo(file)) {
			tmp.delete();
			throw new IOException("cannot store " + file);
		}
		return file;
	}

	void clearCache() {
		File[] files = directory.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isFile()) {
				file.delete();
			}
		}
	}

	private static String fileName(String key) {
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			byte[] digest = md5.digest(key.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			return String.valueOf(key.hashCode());
		} catch (IOException e) {
			return String.valueOf(key.hashCode());
		}
	}
}
