/*
 * Shows a tapped news image in a full-screen, zoomable popup, and offers to save it on a long
 * press. The click listener uses the tapped view's id as an index into images, loads a GIF
 * drawable from the cached file and a bitmap from the memory cache, and leaves them in shared
 * fields. showPopup then displays the GIF if there is one, or else a copy of the bitmap scaled to
 * the screen. closePopup releases what showPopup displayed. Long presses open a dialog whose
 * buttons are SaveImageListener and DismissDialogListener.
 */
package com.quatelix.discovery.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.quatelix.discovery.R;
import com.quatelix.discovery.activity.RsNewsDetailActivity;
import com.quatelix.discovery.vendor.Analytics;

import java.io.File;
import java.io.IOException;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class NewsImageViewer {
	Activity activity;

	/**
	 * Indexed by view id: each image view wired to these listeners must have its position in this
	 * list as its id.
	 */
	List<RsNewsDetailActivity.DetailItem> images = null;

	private PopupWindow popupWindow;
	private uk.co.senab.photoview.PhotoViewAttacher photoAttacher;

	private Bitmap scaledBitmap;

	private GifImageView imageView;

	/**
	 * Written by ImageClickListener and read by showPopup, where a non-null gifDrawable wins over
	 * cachedBitmap; closePopup sets it back to null.
	 */
	private GifDrawable gifDrawable = null;
	private Bitmap cachedBitmap = null;

	public NewsImageViewer(Activity activity, List<RsNewsDetailActivity.DetailItem> images) {
		this.activity = activity;
		this.images = images;
	}

	private void showPopup(View anchorView) {

		View popupView = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.popup_newsdetail_img, null);
		popupView.setBackgroundColor(Color.BLACK); 

		// The popup fills the parent and is not focusable.
		popupWindow = new PopupWindow(popupView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		popupWindow.setFocusable(false);
		popupWindow.showAtLocation(anchorView, Gravity.CENTER_VERTICAL, 0, 0);

		imageView = (GifImageView) popupView.findViewById(R.id.gifView);
		// The attacher adds pinch zoom and pan to the image view.
		photoAttacher = new uk.co.senab.photoview.PhotoViewAttacher(imageView);

		Display display = activity.getWindowManager().getDefaultDisplay();
		float screenWidth = display.getWidth();
		float screenHeight = display.getHeight();

		if (cachedBitmap != null && gifDrawable == null) {
			float bitmapWidth = cachedBitmap.getWidth();
			float bitmapHeight = cachedBitmap.getHeight();
			float scale = 1.0f;

			// The longer side is fitted to the matching screen side. For example, a 400x200 bitmap
			// on a 1080-wide screen gets scale 1080/400 = 2.7, and a square bitmap keeps scale
			// 1.0.
			if (bitmapWidth > bitmapHeight) {
				scale = screenWidth / bitmapWidth;
			} else if (bitmapHeight > bitmapWidth) {
				scale = screenHeight / bitmapHeight;
			}
			scaledBitmap = resizeImage(cachedBitmap, scale);
			// resizeImage returns null when it runs out of memory; the popup then opens with no
			// image set.
			if (scaledBitmap != null && !scaledBitmap.isRecycled())
				imageView.setImageBitmap(scaledBitmap);
		} else if (gifDrawable != null) {
			imageView.setImageDrawable(gifDrawable);
		}
	}

	public class ImageClickListener implements View.OnClickListener {
		public void onClick(View v) {
			String localPath = CachedImageLoader.getInstance().getImagePath(images.get(v.getId()).contentString);
			File file = new File(localPath);
			try {
				// On IOException or OutOfMemoryError the field keeps its earlier value, which is
				// null after closePopup, so the cached bitmap alone decides whether a popup opens.
				gifDrawable = new GifDrawable(file);
			} catch (IOException e) {
				e.printStackTrace();
			} catch (OutOfMemoryError e) {
			}

			cachedBitmap = CachedImageLoader.getInstance().getBitmapFromMemoryCache(images.get(v.getId()).contentString);
			// The popup opens and the zoom event is logged only when at least one image source is
			// available.
			if (gifDrawable != null || cachedBitmap != null) {
				showPopup(v);
				Analytics.getInstance().onEvent(activity, "news_detail_zoom_image");
			}
		}
	}

	public class ImageLongClickListener implements View.OnLongClickListener {

		ImageLongClickListener() {
		}

		@Override
		public boolean onLongClick(View v) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle(activity.getApplication().getResources().getString(R.string.restore_image));
			// The save listener gets this viewer and the pressed view, so it can find the same
			// images entry by the view id.
			builder.setPositiveButton(activity.getApplication().getResources().getString(R.string.confirm), new SaveImageListener(NewsImageViewer.this, this,
					v));
			builder.setNegativeButton(activity.getApplication().getResources().getString(R.string.cancel), new DismissDialogListener(this, builder));
			builder.create().show();
			// Returning true consumes the long press.
			return true;
		}
	}

	/**
	 * Each call makes a new listener, but every listener shares this viewer's fields.
	 */
	public ImageClickListener getClickListener() {
		return new ImageClickListener();
	}

	public ImageLongClickListener getLongClickListener() {
		return new ImageLongClickListener();
	}

	public boolean isPopupShowing() {
		// False before showPopup has first run, because popupWindow is still null.
		return (popupWindow != null) && popupWindow.isShowing();
	}

	/**
	 * Each image is detached from the view before it is recycled, so the view never draws a
	 * recycled bitmap. A scaled copy that is the cached bitmap itself (scale 1.0) stays in the
	 * cache unrecycled. showPopup must have run first, because it sets imageView and popupWindow.
	 */
	public void closePopup() {
		if (scaledBitmap != null && !scaledBitmap.isRecycled()) {
			imageView.setImageBitmap(null);
			if (scaledBitmap != cachedBitmap)
				scaledBitmap.recycle();
			scaledBitmap = null;
		}
		if (gifDrawable != null) {
			imageView.setImageDrawable(null);
			gifDrawable.recycle();
			gifDrawable = null;
		}
		popupWindow.dismiss();
	}

	/**
	 * Returns null when Bitmap.createBitmap throws OutOfMemoryError. Filtering is on, so the
	 * scaled pixels are smoothed.
	 */
	public static Bitmap resizeImage(Bitmap originalImage, float scale) {
		Bitmap newImage = null;
		try {
			int width = originalImage.getWidth();
			int height = originalImage.getHeight();
			Matrix matrix = new Matrix();
			matrix.postScale(scale, scale);
			newImage = Bitmap.createBitmap(originalImage, 0, 0, width, height, matrix, true);
		} catch (OutOfMemoryError e) {
		}
		return newImage;
	}
}
