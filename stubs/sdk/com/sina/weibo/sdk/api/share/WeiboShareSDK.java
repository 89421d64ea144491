// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk.api.share.WeiboShareSDK). The Weibo client
// counts as installed and new enough for multi-part messages; each request is recorded in
// com.quatelix.stubs.ShareRecorder. The app waits for no answer from Weibo, so none is sent.
package com.sina.weibo.sdk.api.share;

import android.content.Context;
import android.graphics.Bitmap;

import com.quatelix.stubs.ShareRecorder;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class WeiboShareSDK {

	/** The API level the stand-in client reports: the first that takes multi-part messages. */
	private static final int CLIENT_API = 10351;

	public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
		return new ShareApi();
	}

	private static class ShareApi implements IWeiboShareAPI {

		@Override
		public boolean isWeiboAppInstalled() {
			return true;
		}

		@Override
		public boolean isWeiboAppSupportAPI() {
			return true;
		}

		@Override
		public int getWeiboAppSupportAPI() {
			return CLIENT_API;
		}

		@Override
		public boolean checkEnvironment(boolean showDownloadDialog) {
			return true;
		}

		@Override
		public boolean registerApp() {
			return true;
		}

		@Override
		public boolean sendRequest(SendMultiMessageToWeiboRequest request) {
			WeiboMultiMessage msg = request.multiMessage;
			WebpageObject page = msg.mediaObject;
			String text = msg.textObject != null ? msg.textObject.text : null;
			Bitmap image = msg.imageObject != null ? msg.imageObject.image : null;
			record(page, text, image);
			return true;
		}

		@Override
		public boolean sendRequest(SendMessageToWeiboRequest request) {
			WebpageObject page = request.message.mediaObject;
			record(page, page != null ? page.defaultText : null, page != null ? page.thumbImage : null);
			return true;
		}

		private void record(WebpageObject page, String text, Bitmap image) {
			String title = page != null ? page.title : null;
			String url = page != null ? page.actionUrl : null;
			String imageText = image != null ? "bitmap:" + image.getWidth() + "x" + image.getHeight() : null;
			ShareRecorder.record("weibo", title, text, url, imageText);
		}
	}
}
