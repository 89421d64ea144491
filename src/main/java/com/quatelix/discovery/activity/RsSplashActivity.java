/*
 * Shows a Baidu splash ad in the ad layout, then opens the loading screen and finishes itself.
 * canJumpImmediately keeps the jump from happening while the activity is paused: onPause clears
 * it, onResume sets it, and jumpWhenReady navigates only when it is already set.
 */
package com.quatelix.discovery.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.RelativeLayout;

import com.baidu.mobads.SplashAd;
import com.quatelix.discovery.R;

public class RsSplashActivity extends Activity {

	public boolean canJumpImmediately = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		RelativeLayout splashLayout = (RelativeLayout) this.findViewById(R.id.adsRl);

		// 成为监听者
		SplashAdListener splashListener = new SplashAdListener(this);

		// 创建开屏容器
		new SplashAd(this, splashLayout, splashListener, "YOUR_AD_PLACE_ID", true);
	}

	/**
	 * Moves on to the loading screen if already allowed, otherwise only marks it as allowed.
	 */
	final void jumpWhenReady() {
		Log.d("test", "this.hasWindowFocus():" + this.hasWindowFocus());
		if (this.canJumpImmediately) {
			this.startActivity(new Intent(this, RsLoadingActivity.class));
			this.finish();
		} else {
			this.canJumpImmediately = true;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		this.canJumpImmediately = false;
	}

	final void jumpToLoading() {
		startActivity(new Intent(this, RsLoadingActivity.class));
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A jumpWhenReady call made while paused only sets the flag, so on resume this branch
		// carries out the jump that was put off.
		if (canJumpImmediately) {
			jumpWhenReady();
		}
		this.canJumpImmediately = true;
	}

}
