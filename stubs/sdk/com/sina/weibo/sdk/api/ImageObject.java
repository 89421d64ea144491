// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk.api): the image part of a Weibo message.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class ImageObject {

	/** Read by the stand-in's share API when it records the request. */
	public Bitmap image;

	public void setImageObject(Bitmap bitmap) {
		image = bitmap;
	}
}
