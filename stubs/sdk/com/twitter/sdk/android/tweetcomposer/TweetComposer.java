// Stand-in for the Twitter kit's tweet composer (com.twitter.sdk.android.tweetcomposer). The
// Twitter client counts as installed: showing the composer records the tweet in
// com.quatelix.stubs.ShareRecorder (no title; text, url, image URI). The app waits for no answer.
package com.twitter.sdk.android.tweetcomposer;

import android.content.Context;
import android.net.Uri;

import com.quatelix.stubs.ShareRecorder;

import io.fabric.sdk.android.Kit;

import java.net.URL;

public class TweetComposer extends Kit {

	public static class Builder {

		private String text;
		private URL url;
		private Uri image;

		public Builder(Context context) {
		}

		public Builder text(String text) {
			this.text = text;
			return this;
		}

		public Builder url(URL url) {
			this.url = url;
			return this;
		}

		public Builder image(Uri image) {
			this.image = image;
			return this;
		}

		public void show() {
			ShareRecorder.record("twitter", null, text, url != null ? url.toString() : null,
					image != null ? image.toString() : null);
		}
	}
}
