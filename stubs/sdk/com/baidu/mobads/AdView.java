// Stand-in for the Baidu mobads SDK's banner AdView: a plain grey placeholder view with the word
// "AD". Once a listener is set it reports itself ready and shown (posted to the main looper).
package com.baidu.mobads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import org.json.JSONObject;

public class AdView extends TextView {

	public AdView(Context context, String adPlaceId) {
		super(context);
		setBackgroundColor(Color.rgb(0xE0, 0xE0, 0xE0));
		setTextColor(Color.rgb(0x40, 0x40, 0x40));
		setGravity(Gravity.CENTER);
		setText("AD");
	}

	public void setListener(final AdViewListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onAdReady(AdView.this);
				listener.onAdShow(new JSONObject());
			}
		});
	}
}
