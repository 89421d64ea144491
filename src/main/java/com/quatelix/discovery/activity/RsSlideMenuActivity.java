/*
 * Provides a base activity whose window holds a top banner, a content frame and a right-side
 * drawer containing a user menu. Subclasses call super.onCreate first, which builds these views.
 * They then put their own screen into the frame with addContent and restyle the banner, and use
 * the protected drawer methods to close the drawer from their own click and back handlers. The
 * inner menu view shows the login state from SocialLoginManager and starts one activity per menu
 * entry.
 */
package com.quatelix.discovery.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatelix.discovery.R;
import com.quatelix.discovery.main.AsyncImageLoader;
import com.quatelix.discovery.vendor.Analytics;
import com.quatelix.discovery.vendor.SocialLoginManager;

public class RsSlideMenuActivity extends Activity {

	private LinearLayout topBanner;
	private ImageView topBannerLogo;
	private TextView topBannerName;
	private TextView topBannerModule;
	private ImageView menuButton;
	private LinearLayout slideMenuLayout;

	private DrawerLayout drawerLayout;
	private FrameLayout contentLayout;
	private LinearLayout drawerContainer;
	private MainMenuView menuView;
	protected Context context;

	private boolean bannerVisible = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since Android rejects window feature requests once
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.slide_main);
		// Assigned before initViews because the menu view is built with this context.
		context = this;
		initViews();
	}

	private void initViews() {
		topBanner = (LinearLayout) findViewById(R.id.main_top_banner);
		topBannerLogo = (ImageView) findViewById(R.id.main_top_banner_logo);
		topBannerName = (TextView) findViewById(R.id.main_top_banner_name);
		topBannerModule = (TextView) findViewById(R.id.main_top_banner_module);

		menuButton = (ImageView) findViewById(R.id.btn_menu_slide);
		slideMenuLayout = (LinearLayout) findViewById(R.id.menu_slide_layout);
		slideMenuLayout.setOnClickListener(new NavMenuClickListener(this));

		drawerLayout = (DrawerLayout) findViewById(R.id.main_DrawerLayout);
		contentLayout = (FrameLayout) findViewById(R.id.main_content);

		drawerContainer = (LinearLayout) findViewById(R.id.main_drawer);
		menuView = new MainMenuView(context);
		drawerContainer.addView(menuView);
	}

	public DrawerLayout getDrawerWidget() {
		return drawerLayout;
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Subclasses may call this only after onCreate here has run, since contentLayout is null until
	 * then.
	 */
	protected void addContent(View v) {
		contentLayout.addView(v);
	}

	protected void setBannerColor(int color) {
		topBanner.setBackgroundColor(color);
	}

	/**
	 * Hides the logo and app name so the banner shows only this title; setModuleTextColor switches
	 * the banner to the same state.
	 */
	protected void setBannerTitle(String title) {
		topBannerLogo.setVisibility(View.GONE);
		topBannerName.setVisibility(View.GONE);
		topBannerModule.setVisibility(View.VISIBLE);
		topBannerModule.setText(title);
	}

	protected void setModuleTextColor(int color) {
		topBannerLogo.setVisibility(View.GONE);
		topBannerName.setVisibility(View.GONE);
		topBannerModule.setVisibility(View.VISIBLE);
		topBannerModule.setTextColor(color);
	}

	protected void setMenuButtonBackground(int res) {
		menuButton.setBackgroundResource(res);
	}

	/**
	 * Both this method and isDrawerOpen act only on the drawer at the right edge.
	 */
	protected void toggleDrawer() {
		if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
			drawerLayout.closeDrawer(Gravity.RIGHT);
		} else {
			drawerLayout.openDrawer(Gravity.RIGHT);
		}
	}

	protected boolean isDrawerOpen() {
		return drawerLayout.isDrawerOpen(Gravity.RIGHT);
	}

	protected void refreshMenuUserInfo() {
		menuView.refreshUserInfo();
	}

	/**
	 * bannerVisible starts true to match the banner being shown, and each call flips it along with
	 * the view's visibility; nothing happens if the banner view was not found.
	 */
	protected void toggleBanner() {
		if (topBanner != null) {
			if (bannerVisible) {
				topBanner.setVisibility(View.GONE);
				bannerVisible = false;
			} else {
				topBanner.setVisibility(View.VISIBLE);
				bannerVisible = true;
			}
		}
	}

	/**
	 * Non-static inner class, so startActivity in its click handler runs on the enclosing
	 * activity.
	 */
	class MainMenuView extends LinearLayout implements View.OnClickListener {
		private Context context;
		private ImageView headIcon;
		private TextView nameText;

		public MainMenuView(Context c) {
			super(c);
			this.context = c;
			initMenuItems();
			// Set after inflation so the menu fills the drawer container in both directions.
			setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}

		private void initMenuItems() {
			View v = LayoutInflater.from(context).inflate(R.layout.window_main_menu, null);

			headIcon = (ImageView) v.findViewById(R.id.iv_main_menu_head_icon);
			nameText = (TextView) v.findViewById(R.id.tv_main_menu_name);

			v.findViewById(R.id.ll_main_menu_login).setOnClickListener(this);
			v.findViewById(R.id.ll_main_menu_nearby).setOnClickListener(this);
			v.findViewById(R.id.ll_main_menu_collect).setOnClickListener(this);
			v.findViewById(R.id.ll_main_menu_share).setOnClickListener(this);
			v.findViewById(R.id.ll_main_menu_download).setOnClickListener(this);
			v.findViewById(R.id.ll_main_menu_about).setOnClickListener(this);

			addView(v);
			// Filled once at construction; later login changes need refreshMenuUserInfo on the
			// activity.
			refreshUserInfo();
		}

		@SuppressLint("HandlerLeak")
		public void refreshUserInfo() {
			String name = SocialLoginManager.getInstance().getName();
			String iconUrl = SocialLoginManager.getInstance().getIconUrl();
			// When logged in but with no name, the header, icon included, is left as it was.
			if (SocialLoginManager.getInstance().isLogin()) {
				if (name != null) {
					nameText.setText(shortenName(name));
					AsyncImageLoader.getInstance().display(iconUrl, headIcon);
				}
			} else {
				// Logged out: show the login prompt and default icon, then ask SocialLoginManager
				// to log out if it reports that one is still needed.
				nameText.setText(R.string.login_click_to_login);
				headIcon.setImageResource(R.drawable.selector_def_role_icon);
				// tell SocialLoginManager to logout
				if (SocialLoginManager.getInstance().getNeedLogout()) {
					SocialLoginManager.getInstance().logout(new LogoutHandler(this));
				}
			}
		}

		private String shortenName(String name) {
			// Keeps the first 8 UTF-16 chars and appends "..": "Alexandria" (10) becomes
			// "Alexandr..", while names of 8 or fewer come back unchanged.
			final int maxLength = 8;
			if (name.length() > maxLength) {
				return new StringBuilder(name.substring(0, maxLength)).append("..").toString();
			}
			return name;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_main_menu_login:
				// The login entry is the only one that records no analytics event.
				startActivity(new Intent(context, RsLoginActivity.class));
				break;
			case R.id.ll_main_menu_nearby:
				startActivity(new Intent(context, RsNearbyActivity.class));
				Analytics.getInstance().onEvent(context, "slidemenu_click_nearby");
				break;
			case R.id.ll_main_menu_collect:
				startActivity(new Intent(context, RsFavoriteActivity.class));
				Analytics.getInstance().onEvent(context, "slidemenu_click_favorite");
				break;
			case R.id.ll_main_menu_share:
				startActivity(new Intent(context, RsShareActivity.class));
				Analytics.getInstance().onEvent(context, "slidemenu_click_share");
				break;
			case R.id.ll_main_menu_download:
				startActivity(new Intent(context, RsDownloadActivity.class));
				Analytics.getInstance().onEvent(context, "slidemenu_click_download");
				break;
			case R.id.ll_main_menu_about:
				startActivity(new Intent(context, RsAboutActivity.class));
				Analytics.getInstance().onEvent(context, "slidemenu_click_about");
				break;
			}
		}
	}
}
