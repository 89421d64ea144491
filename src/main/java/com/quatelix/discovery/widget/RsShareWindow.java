/*
 * Shows a full-width popup of share targets for one content item and sends each tap to the
 * matching ShareHelper call, then logs a "float_menu_share" analytics event naming the chosen
 * target. The constructor copies the item's title, description, ID and detail URL into fields. It
 * then calls initView, which inflates the layout and wires each button to onClick, so every click
 * reads the same captured values. Besides the share buttons, one button opens the report screen
 * for the item and the alpha_part area dismisses the popup.
 */
package com.quatelix.discovery.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.quatelix.discovery.R;
import com.quatelix.discovery.activity.RsReportBadActivity;
import com.quatelix.discovery.entity.RsDiscoDataEntity;
import com.quatelix.discovery.main.DeviceInfo;
import com.quatelix.discovery.main.ShareHelper;
import com.quatelix.discovery.vendor.Analytics;

import java.util.HashMap;
import java.util.Map;

public class RsShareWindow extends PopupWindow implements View.OnClickListener {

	/**
	 * Used for inflating, string lookup, the share calls and starting the report activity; it
	 * stays null when the AttributeSet constructor is used.
	 */
	private Context context;
	// 分享内容
	private String title;
	private String description;
	/**
	 * Made from ShareHelper's detail URL prefix plus the item ID; the WeChat branches add a poster
	 * query parameter to it.
	 */
	private String detailUrl;
	// 详情ID
	private String id;
	/**
	 * This constructor builds no content view and leaves context and the share fields unset.
	 */
	public RsShareWindow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RsShareWindow(Context context, RsDiscoDataEntity config) {
		super(context);
		this.context = context;
		// With a null config the share fields stay null, but the popup still builds its buttons.
		if(config != null){
			title = config.getTitle();
			description = config.getDescription();
			// The ID is appended straight to the prefix with no separator, so the prefix decides
			// the URL's shape.
			detailUrl = ShareHelper.getInstance().getDetailUrl() + config.getID();
			id = config.getID();
		}
		initView();
	}

	private void initView() {
		View view = View.inflate(context, R.layout.popup_share, null);
		view.findViewById(R.id.share_weixin).setOnClickListener(this);
		view.findViewById(R.id.share_pengyouquan).setOnClickListener(this);
		view.findViewById(R.id.share_qq).setOnClickListener(this);
		view.findViewById(R.id.share_qqspace).setOnClickListener(this);
		view.findViewById(R.id.share_sina).setOnClickListener(this);
		view.findViewById(R.id.alpha_part).setOnClickListener(this);
		view.findViewById(R.id.report_wickedness).setOnClickListener(this);
		view.findViewById(R.id.share_facebook).setOnClickListener(this);
		view.findViewById(R.id.share_twitter).setOnClickListener(this);
		// The width fills the parent, the height wraps the layout and there is no background;
		// nothing in this class shows the popup.
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setBackgroundDrawable(null);
	}
	/**
	 * 微信 zh-cn、zh-tw、zh-hk请使用detailUrl+&poster=tc;
	 * 其他请使用 detailUrl+?poster=tc；
	 */
	@Override
	public void onClick(View view) {
		// A fresh map per click carries the single "share_to" entry, a localized label for the
		// chosen target, to the analytics event.
		Map<String, String> map = new HashMap<String, String>();
		// A view ID not listed here falls through the switch and nothing is done.
		switch (view.getId()) {
		// WeChat friend share: for system language zh-CN, zh-TW or zh-HK the URL gets
		// "&poster=tc", and for en-US or any other language it gets "?poster=tc". Example: "zh-HK"
		// sends detailUrl + "&poster=tc". The comparison is exact and case-sensitive, so "zh-cn"
		// lands in the last branch.
		case R.id.share_weixin:
			if (DeviceInfo.getCurrentSystemLanguage().equals(
					"zh-CN")) {
				ShareHelper.getInstance().toWeChatFriend(context, id, title,
						description, detailUrl + "&poster=tc");
				map.put("share_to", context.getString(R.string.share_wx_friend));
				Analytics.getInstance().onEvent(context,
						"float_menu_share", map);
			} else if (DeviceInfo.getCurrentSystemLanguage().equals(
					"en-US")) {
				ShareHelper.getInstance().toWeChatFriend(context, id, title,
						description, detailUrl + "?poster=tc");
				map.put("share_to", context.getString(R.string.share_wx_friend));
				Analytics.getInstance().onEvent(context,
						"float_menu_share", map);
			} else if (DeviceInfo.getCurrentSystemLanguage().equals(
					"zh-TW")) {
				ShareHelper.getInstance().toWeChatFriend(context, id, title,
						description, detailUrl + "&poster=tc");
				map.put("share_to", context.getString(R.string.share_wx_friend));
				Analytics.getInstance().onEvent(context,
						"float_menu_share", map);
			} else if (DeviceInfo.getCurrentSystemLanguage().equals(
					"zh-HK")) {
				ShareHelper.getInstance().toWeChatFriend(context, id, title,
						description, detailUrl + "&poster=tc");
				map.put("share_to", context.getString(R.string.share_wx_friend));
				Analytics.getInstance().onEvent(context,
						"float_menu_share", map);
			} else {
				ShareHelper.getInstance().toWeChatFriend(context, id, title,
						description, detailUrl + "?poster=tc");
				map.put("share_to", context.getString(R.string.share_wx_friend));
				Analytics.getInstance().onEvent(context,
						"float_menu_share", map);
			}

			break;
		// Moments share follows the same language rule as the friend share: the three Chinese
		// codes get "&poster=tc" and all others "?poster=tc".
		case R.id.share_pengyouquan:
			if (DeviceInfo.getCurrentSystemLanguage().equals(
					"zh-CN")) {
				ShareHelper.getInstance().toWeChatMoments(context, id, title,
						description, detailUrl + "&poster=tc");
				map.put("share_to", context.getString(R.string.share_wx_moments));
				Analytics.getInstance().onEvent(context,
						"float_menu_share", map);
			} else if (DeviceInfo.getCurrentSystemLanguage().equals(
					"zh-TW")) {
				ShareHelper.getInstance().toWeChatMoments(context, id, title,
						description, detailUrl + "&poster=tc");
				map.put("share_to", context.getString(R.string.share_wx_moments));
				Analytics.getInstance().onEvent(context,
						"float_menu_share", map);
			} else if (DeviceInfo.getCurrentSystemLanguage().equals(
					"zh-HK")) {
				ShareHelper.getInstance().toWeChatMoments(context, id, title,
						description, detailUrl + "&poster=tc");
				map.put("share_to", context.getString(R.string.share_wx_moments));
				Analytics.getInstance().onEvent(context,
						"float_menu_share", map);
			} else if (DeviceInfo.getCurrentSystemLanguage().equals(
					"en-US")) {
				ShareHelper.getInstance().toWeChatMoments(context, id, title,
						description, detailUrl + "?poster=tc");
				map.put("share_to", context.getString(R.string.share_wx_moments));
				Analytics.getInstance().onEvent(context,
						"float_menu_share", map);
			} else {
				ShareHelper.getInstance().toWeChatMoments(context, id, title,
						description, detailUrl + "?poster=tc");
				map.put("share_to", context.getString(R.string.share_wx_moments));
				Analytics.getInstance().onEvent(context,
						"float_menu_share", map);
			}

			break;
		// QQ, Qzone and Weibo receive the plain detail URL with no poster parameter.
		case R.id.share_qq:
			ShareHelper.getInstance().toQQ(context, id, title, description, detailUrl);
			map.put("share_to", context.getString(R.string.share_qq_friend));
			Analytics.getInstance().onEvent(context, "float_menu_share", map);
			break;
		case R.id.share_qqspace:
			ShareHelper.getInstance().toQzone(context, id, title, description, detailUrl);
			map.put("share_to", context.getString(R.string.share_qq_space));
			Analytics.getInstance().onEvent(context, "float_menu_share", map);
			break;
		case R.id.share_sina:
			ShareHelper.getInstance().toWeibo(context, id, title, description, detailUrl);
			map.put("share_to", context.getString(R.string.share_sina_blog));
			Analytics.getInstance().onEvent(context, "float_menu_share", map);
			break;
		// Facebook and Twitter get only the ID, title and URL, with no description.
		case R.id.share_facebook:
			ShareHelper.getInstance().toFaceBook(context, id, title, detailUrl);
			map.put("share_to", context.getString(R.string.share_facebook_blog));
			Analytics.getInstance().onEvent(context, "float_menu_share", map);
			break;

		case R.id.share_twitter:
			ShareHelper.getInstance().toTwitter(context, id, title, detailUrl);
			map.put("share_to", context.getString(R.string.share_twitter_blog));
			Analytics.getInstance().onEvent(context, "float_menu_share", map);
			break;
		// Passes the item ID as the "cid" extra; this branch logs no analytics event and leaves
		// the popup open.
		case R.id.report_wickedness:
			Intent intent = new Intent(context,RsReportBadActivity.class);
			intent.putExtra("cid", id);
			context.startActivity(intent);
			break;
		// Tapping alpha_part is the only path in this class that dismisses the popup.
		case R.id.alpha_part:
			dismiss();
			break;
		}
	}

}
