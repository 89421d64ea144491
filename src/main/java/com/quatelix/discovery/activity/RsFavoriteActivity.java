/*
 * Shows the user's saved favorites in a swipe-menu list. On the first onStart, initViews inflates
 * the layout, colours the banner and loads favorites from RsFavoriteMgr into maps with the keys
 * title, cid and parentCid. It then hides the watermark when there are favorites and attaches the
 * adapter, a FavoriteMenuCreator and item and menu click listeners. openWebPage, openNewsDetail
 * and openAppDetail start the matching detail activity with cid and url extras. CancelFavoriteTask
 * sends a cancel report for a cid through CmsSession on a background thread.
 */
package com.quatelix.discovery.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quatelix.discovery.R;
import com.quatelix.discovery.util.Logger;
import com.quatelix.discovery.util.LanguageMonitor;
import com.quatelix.discovery.cms.CmsSession;
import com.quatelix.discovery.entity.RsDiscoDataEntity;
import com.quatelix.discovery.entity.RsFavoriteEntity;
import com.quatelix.discovery.entity.RsFavoriteMgr;
import com.quatelix.discovery.vendor.Analytics;
import com.quatelix.discovery.vendor.trinea.ListUtils;
import com.quatelix.discovery.vendor.trinea.StringUtils;
import com.quatelix.discovery.widget.RsSwipeMenuListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RsFavoriteActivity extends RsSlideMenuActivity implements
		View.OnClickListener {
	private final static String TAG = "RsFavoriteActivity";

	private RsSwipeMenuListView listView;

	/**
	 * onStart runs each time the activity becomes visible, so this flag keeps the layout from
	 * being added more than once.
	 */
	private boolean initialized = false;

	FavoriteAdapter adapter;
	/**
	 * Each entry maps "title", "cid" and "parentCid" to strings and is built only by
	 * loadFavorites.
	 */
	List<HashMap<String, String>> favoriteItems = null;
	
	private TextView watermarkView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.d(TAG, "onCreate");
	}

	@Override
	protected void onStart() {
		super.onStart();
		LanguageMonitor.changeLanguageMonitor(this);

		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Analytics.getInstance().onResume(this.context);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Analytics.getInstance().onPause(this.context);
	}

	private void initViews() {
		if (!initialized) {
			View view = LayoutInflater.from(this.context).inflate(
					R.layout.activity_favorite, null);
			addContent(view);
			/* 图文顶部栏发红 */
			this.setBannerColor(Color.rgb(219, 70, 55));
			this.setBannerTitle(this.getString(R.string.favorite_mgr));
			listView = (RsSwipeMenuListView) findViewById(R.id.fav_listview);
			watermarkView = (TextView)view.findViewById(R.id.favorite_shuiyin);
			loadFavorites();
			
			// The watermark text stays visible only when there are no favorites.
			if(!ListUtils.isEmpty(favoriteItems)){
				watermarkView.setVisibility(View.GONE);
			}
			
			adapter = new FavoriteAdapter();
			listView.setAdapter(adapter);

			// creator
			FavoriteMenuCreator creator = new FavoriteMenuCreator(this);
				 listView.setMenuCreator(creator);

			// listen for menu and item click events
			listView.setOnMenuItemClickListener(new FavoriteMenuItemClickListener(this));
			listView.setOnItemClickListener(new FavoriteItemClickListener(this));

			initialized = true;
			// Clicks on the content area close an open drawer through onClick.
			view.setOnClickListener(this);
		}
	}
	
	 class FavoriteAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Depends on loadFavorites having filled favoriteItems before the adapter is attached.
			return favoriteItems.size();
		}
		
		

		@Override
		public Object getItem(int position) {
			return favoriteItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
						
			if (convertView == null) {
				convertView = View.inflate(getApplicationContext(), R.layout.favlist_item_layout, null);
				// The holder's constructor stores itself as the view's tag, so the getTag call
				// below works for new and recycled rows alike.
				new FavoriteItemHolder(convertView);
			}	
			FavoriteItemHolder holder = (FavoriteItemHolder) convertView.getTag();
			String title = favoriteItems.get(position).get("title");
			holder.titleView.setText(title);			
			return convertView;
		}
		
		class FavoriteItemHolder{
			TextView titleView;
			public FavoriteItemHolder(View view) {
				titleView = (TextView) view.findViewById(R.id.fav_item_title);
				view.setTag(this);
			}	
		}
		
	}
	
	private void loadFavorites() {
		
		// A new list is created on every load rather than appended to.
		favoriteItems = new ArrayList<HashMap<String,String>>();
		
		int size = RsFavoriteMgr.getInstance().getSize();
		for (int i = 0; i < size; i++) {
			RsFavoriteEntity favEntity = RsFavoriteMgr.getInstance().read(i);
			RsDiscoDataEntity entity = favEntity.getContentDataEntity();
			// Favorites whose content entity is null are left out of the list.
			if (entity != null) {
				HashMap<String, String> favmap = new HashMap<String, String>();
				// An empty title falls back to the description as the displayed text.
				if (StringUtils.isEmpty(entity.getTitle())) {
					favmap.put("title", entity.getDescription());
				} else {
					favmap.put("title", entity.getTitle());
				}				
				 
				favmap.put("cid", entity.getID());
				favmap.put("parentCid", favEntity.getContentParentId());
				// Inserting at index 0 reverses the manager's order: entries read as 0, 1, 2 are
				// listed as 2, 1, 0.
				favoriteItems.add(0, favmap);
			}
		}
		
	}
	
	/**
	 * doInBackground delegates to cancelReport, which calls CmsSession.cancelCollectReport off the
	 * UI thread and always returns true; onPostExecute then delegates to finishReport.
	 */
	class CancelFavoriteTask extends AsyncTask<Void, Integer, Boolean> {

		String cid = null;

		CancelFavoriteTask(String cid) {
			this.cid = cid;
		}

		protected Boolean cancelReport(Void... v) {

			CmsSession.cancelCollectReport(cid);
			return true;
		}

		protected void finishReport(Boolean result) {
			// Hands the result to AsyncTask's own onPostExecute; nothing else is done with it.
			super.onPostExecute(result);
		}

		@Override
		protected Boolean doInBackground(Void... v) {
			return cancelReport(v);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			finishReport(result);

		}
	}
	
	final void openWebPage(String cid, String url) {
		Intent intent = new Intent(this, RsWebActivity.class);
		intent.putExtra("cid", cid);
		intent.putExtra("url", url);

		startActivity(intent);
	}
	
	/**
	 * cid is sent as the "cid" extra and parentCid as "parentcid".
	 */
	final void openNewsDetail(String cid, String parentCid, String url) {
		Intent intent = new Intent(this, RsNewsDetailActivity.class);
		intent.putExtra("cid", cid);
		intent.putExtra("url", url);
		intent.putExtra("parentcid", parentCid);

		startActivity(intent);
	}

	final void openAppDetail(String cid, String url) {
		Intent intent = new Intent(this, RsAppDetailActivity.class);
		intent.putExtra("cid", cid);
		intent.putExtra("url", url);

		startActivity(intent);
	}
	

	@Override
	public void onClick(View v) {
		// Unlike the download screen, this handler only closes an open drawer and has no other
		// action.
		if(isDrawerOpen()){
			toggleDrawer();
		}
	}

	@Override
	public void onBackPressed() {
		// Back closes an open drawer before it is allowed to leave the activity.
		if(isDrawerOpen()){
			toggleDrawer();
			return;
		}
		super.onBackPressed();
	}

}
