/*
 * Turns a list of discovery items into row views, choosing the widget by each item's category
 * type: 19 app icon rows, 16 plain-text rows, 17 and 18 image-text rows, 20 Baidu native ad rows.
 * A recycled view is reused only when its tag equals the type number getView stores on each view
 * it returns. Images load through one ImageFetcher backed by the shared image cache. Non-ad rows
 * get the caller's click listener and this adapter's press-scaling touch handler.
 */
package com.quatelix.discovery.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.android.bitmapfun.util.ImageFetcher;
import com.baidu.mobad.feeds.NativeResponse;
import com.quatelix.discovery.R;
import com.quatelix.discovery.entity.RsChannelMgr;
import com.quatelix.discovery.entity.RsDiscoDataEntity;
import com.quatelix.discovery.main.CachedImageLoader;
import com.quatelix.discovery.util.ChannelResUtils;
import com.quatelix.discovery.util.DisplayUtils;
import com.quatelix.discovery.util.Logger;
import com.quatelix.discovery.vendor.trinea.StringUtils;
import com.quatelix.discovery.widget.RsIconTextView;
import com.quatelix.discovery.widget.RsImgTextView;
import com.quatelix.discovery.widget.RsPlaintTextView;

import java.util.LinkedList;
import java.util.List;

import me.maxwin.view.XListView;

public class StaggeredAdapter extends BaseAdapter implements View.OnTouchListener {
	private static final String TAG = "RsStaggeredAdapter";

	private Context context;
	private LinkedList<RsDiscoDataEntity> items;
	private ImageFetcher imageFetcher;
	private View.OnClickListener clickListener;

	public StaggeredAdapter(Context context, XListView xlistView) {
		this.context = context;
		items = new LinkedList<RsDiscoDataEntity>();

		// One column's image width: e.g. a 1080 px screen with dip2px(4) returning 12 gives (1080
		// - 12) / 2 = 534 px.
		int imageWidth = (DisplayUtils.getScreenWidth() - DisplayUtils.dip2px(4)) / 2;
		imageFetcher = new ImageFetcher(context, imageWidth);
		imageFetcher.setLoadingImage(R.drawable.main_pic_loading);
		imageFetcher.setImageCache(CachedImageLoader.getInstance().getImageCache());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView;
		RsDiscoDataEntity item = items.get(position);

		if (19 == item.getCategoryType()) {
			RsIconTextView crntView;
			// The tag is parsed from its string form, so every view handed back must carry an
			// integer tag; each branch below sets one.
			if (null == convertView || 19 != Integer.parseInt(String.valueOf(convertView.getTag()))) {
				rowView = crntView = new RsIconTextView(context, null);
			} else {
				rowView = crntView = (RsIconTextView) convertView;
			}

			crntView.setID(item.getID());
			crntView.setImageUrl(item.getImageUrl());
			crntView.setTitle(item.getAppDD().getAppName());
			crntView.setCount(item.getAppDD().getInstallNums());
			crntView.resetImageView(0);

			imageFetcher.loadImage(item.getImageUrl(), crntView.getImageView());
			crntView.observeState(item.getID());
			rowView.setTag(19);
		} else if (16 == item.getCategoryType()) {
			RsPlaintTextView crntView;
			if (null == convertView || 16 != Integer.parseInt(String.valueOf(convertView.getTag()))) {
				rowView = crntView = new RsPlaintTextView(context, null);
			} else {
				rowView = crntView = (RsPlaintTextView) convertView;
			}
			crntView.setID(item.getID());
			// 替换为频道名
			crntView.setChannelText(getChannelText(item));
			crntView.setPosterInfo(getPosterInfo(item));
			// 有描述时优先显示描述
			if (StringUtils.isEmpty(item.getDescription())) {
				crntView.setTitleText(item.getTitle());
			} else {
				crntView.setTitleText(item.getDescription());
			}
			crntView.setBgResource(ChannelResUtils.getChannelResId(context, item.getChannelCode()));
			rowView.setTag(16);
		} else if (17 == item.getCategoryType() || 18 == item.getCategoryType()) {
			RsImgTextView crntView;
			if (null == convertView || 17 != Integer.parseInt(String.valueOf(convertView.getTag()))) {
				rowView = crntView = new RsImgTextView(context, null);
			} else {
				rowView = crntView = (RsImgTextView) convertView;
			}
			crntView.setID(item.getID());
			crntView.setImageUrl(item.getImageUrl());
			// ch27频道显示图片标识
			if (!StringUtils.isEmpty(item.getChannelCode()) && item.getChannelCode().equals("ch27")) {
				crntView.setImageLabelVisibility(true);
			} else {
				crntView.setImageLabelVisibility(false);
			}
			// 图文替换规则
			if (StringUtils.isEmpty(item.getDescription())) {
				crntView.setTitle(item.getTitle());
			} else {
				crntView.setTitle(item.getDescription());
			}
			crntView.setPosterInfo(getPosterInfo(item));
			crntView.setImageRequestHeight(item.getImageHeight());
			imageFetcher.loadImage(item.getImageUrl(), crntView.getImageView());
			rowView.setTag(17);
		} else if (20 == item.getCategoryType()) {
			RsImgTextView crntView;
			// 尽量复用图文的Item
			if (null == convertView || 20 != Integer.parseInt(String.valueOf(convertView.getTag()))) {
				rowView = crntView = new RsImgTextView(context, null);
			} else {
				rowView = crntView = (RsImgTextView) convertView;
			}
			// 广告Response
			NativeResponse response = item.getNativeResponse();
			if (StringUtils.isEmpty(response.getBrandName())) {
				crntView.setTitle(response.getDesc());
			} else {
				crntView.setTitle(response.getDesc());
			}
			crntView.setPosterInfo("广告");
			crntView.setImageRequestHeight(item.getImageHeight());
			imageFetcher.loadImage(response.getImageUrl(), crntView.getImageView());

			rowView.setTag(20);
			// 填充广告Response需要设置的LisView点击监听器
			rowView.setOnClickListener(new StaggeredNativeClickListener(this, response, rowView));
		} else {
			Logger.e(TAG, "the category type is not permitted");
			return null;
		}
		// 如果非百度广告则使用默认的单击事件监听器
		if (20 != item.getCategoryType()) {
			rowView.setOnTouchListener(this);
			rowView.setOnClickListener(clickListener);
			applyPadding(rowView, position);
		}

		return rowView;
	}

	/**
	 * The first two positions also get top padding; e.g. with dip2px(4) = 12, position 1 gets (0,
	 * 12, 12, 12) and position 5 gets (0, 0, 12, 12).
	 */
	private void applyPadding(View view, int position) {
		int padding = DisplayUtils.dip2px(4);
		if (position < 2)
			view.setPadding(0, padding, padding, padding);
		else
			view.setPadding(0, 0, padding, padding);
	}

	final float pressedScale = 0.95f;
	float touchStartY;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Cases fall through: DOWN shrinks the row, then enters the MOVE test and breaks because
		// it has not moved; a MOVE of 20 px or more falls into the release branch, e.g. down at y
		// 100 and a move to 125 scales the row back while it is still pressed.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN: {
			touchStartY = event.getY();
			AnimatorSet pressedAnimatorSet = new AnimatorSet();
			ObjectAnimator drawScaleXAnimator = ObjectAnimator.ofFloat(v, "scaleX", 1.0f, pressedScale);
			ObjectAnimator drawScaleYAnimator = ObjectAnimator.ofFloat(v, "scaleY", 1.0f, pressedScale);
			pressedAnimatorSet.play(drawScaleXAnimator).with(drawScaleYAnimator);
			pressedAnimatorSet.setDuration(200);
			pressedAnimatorSet.start();
		}

		case MotionEvent.ACTION_MOVE: {
			final float distanceTh = 20.0f;
			if (Math.abs(event.getY() - touchStartY) < distanceTh) {
				break;
			}
		}

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			AnimatorSet releasedAnimatorSet = new AnimatorSet();
			ObjectAnimator drawScaleXAnimator = ObjectAnimator.ofFloat(v, "scaleX", pressedScale, 1.0f);
			ObjectAnimator drawScaleYAnimator = ObjectAnimator.ofFloat(v, "scaleY", pressedScale, 1.0f);
			releasedAnimatorSet.play(drawScaleXAnimator).with(drawScaleYAnimator);
			releasedAnimatorSet.setDuration(200);
			releasedAnimatorSet.start();
			break;
		}
		// The event is left unconsumed, so the row's click listener and the list's scrolling still
		// get it.
		return false;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * 增加新条目到后面
	 * */
	public void addItemLast(List<RsDiscoDataEntity> datas) {
		// Neither add method notifies observers; the caller must call notifyDataSetChanged for the
		// list to redraw.
		items.addAll(datas);
	}

	/**
	 * 增加新条目到前面
	 * */
	public void addItemTop(List<RsDiscoDataEntity> datas) {
		// Clears first, so datas replaces all earlier items: 10 items and then a call with 3
		// leaves 3.
		items.clear();
		for (RsDiscoDataEntity item : datas) {
			items.add(item);
		}
	}

	private String getChannelText(RsDiscoDataEntity data) {
		if (null == data) {
			return "";
		}
		return RsChannelMgr.getInstance().read(data.getChannelCode());
	}

	private String getPosterInfo(RsDiscoDataEntity data) {
		if (null == data) {
			return "";
		}
		// E.g. poster "abc" and time "3 min" give "abc/3 min"; a null part is appended as "null".
		StringBuffer bf = new StringBuffer();
		bf.append(data.getPoster()).append("/").append(data.getTimeDesc());
		return bf.toString();
	}

	/**
	 * 设置单击事件监听器
	 * **/
	public void setOnClickListener(View.OnClickListener clickListener) {
		// Rows bound before this call keep their old listener until they are bound again.
		this.clickListener = clickListener;
	}
}
