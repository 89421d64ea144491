// Stand-in for android-gif-drawable's GifDrawable (pl.droidsonroids.gif): the served library's
// decoder is a native library that can't load here. Shows the GIF file's first frame, decoded with
// BitmapFactory; it does not animate. A file that is not a GIF is refused with an IOException,
// as the library does.
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class GifDrawable extends BitmapDrawable {

	public GifDrawable(File file) throws IOException {
		super((Resources) null, decodeFirstFrame(file));
	}

	private static Bitmap decodeFirstFrame(File file) throws IOException {
		if (file == null || !file.isFile()) {
			throw new FileNotFoundException(String.valueOf(file));
		}
		byte[] header = new byte[6];
		InputStream in = new FileInputStream(file);
		try {
			int n = 0;
			while (n < header.length) {
				int len = in.read(header, n, header.length - n);
				if (len < 0) {
					break;
				}
				n += len;
			}
			if (n < header.length || !new String(header, "US-ASCII").startsWith("GIF8")) {
				throw new IOException("not a GIF: " + file);
			}
		} finally {
			in.close();
		}
		Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
		if (bitmap == null) {
			throw new IOException("cannot decode " + file);
		}
		return bitmap;
	}

	/**
	 * The first frame is all the stand-in shows, so there is no animation to start.
	 */
	public void start() {
	}

	/**
	 * Frees the frame; a recycled drawable draws nothing.
	 */
	public void recycle() {
		Bitmap bitmap = getBitmap();
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}

	@Override
	public void draw(Canvas canvas) {
		Bitmap bitmap = getBitmap();
		if (bitmap != null && !bitmap.isRecycled()) {
			super.draw(canvas);
		}
	}
}
