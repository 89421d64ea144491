/*
 * Shows the app's downloads as one list with two sections, in-progress and finished, each headed
 * by a title row when it is not empty. initViews reads every entity from RsAppDDEntityManager and
 * sorts it by package state (state 2 without pre-download is in progress; 8 or 64 is finished). It
 * then copies byte counts from the download controller into progressMap, which getView turns into
 * a percentage. The adapter maps one flat list position onto the two lists. onClick repeats the
 * same arithmetic on the position stored in each button's tag to cancel, delete or install an
 * entry. A DownloadLoadTask is started on the first onStart only, and refreshHandler is registered
 * with EventNotifier in onResume and unregistered in onDestroy.
 */
package com.quatelix.discovery.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quatelix.discovery.R;
import com.quatelix.discovery.util.Logger;
import com.quatelix.discovery.util.LanguageMonitor;
import com.quatelix.discovery.util.EventNotifier;
import com.quatelix.discovery.util.ChannelResUtils;
import com.quatelix.discovery.entity.RsAppDDEntity;
import com.quatelix.discovery.entity.RsAppDDEntityManager;
import com.quatelix.discovery.main.CachedImageLoader;
import com.quatelix.discovery.main.DiscoApp;
import com.quatelix.discovery.main.DownloadController;
import com.quatelix.discovery.main.RsNormalDownloader;
import com.quatelix.discovery.vendor.Analytics;
import com.quatelix.discovery.widget.RsIconTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class RsDownloadActivity extends RsSlideMenuActivity implements View.OnClickListener{
	
	private final static String TAG = "RsDownloadActivity";
	
	ListView listView;

	ArrayList<RsAppDDEntity> downloadingEntities;
	ArrayList<RsAppDDEntity> finishedEntities;
	TextView hintView;

	private boolean refreshing = false;
	/**
	 * Keeps the load task to the first onStart, so returning from a stopped state does not reload
	 * the lists.
	 */
	private boolean firstStart = true;
	/** download ID -> bytes downloaded so far */
	private Map<Long,Integer> progressMap;
	DownloadListAdapter adapter;
	private static final int HANDLER_REFRESH_VIEW = 0;
	/**
	 * Registered with EventNotifier on each onResume but unregistered only in onDestroy.
	 */
	Handler refreshHandler = new DownloadHandler(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		progressMap = new HashMap<Long,Integer>();
		Logger.d(TAG, "onCreate");
		// getCount and getView read downloadingEntities and finishedEntities, so the adapter must
		// not be queried before initViews has created them.
		adapter = new DownloadListAdapter();
	}

	@Override
	protected void onStart() {
		super.onStart();
		LanguageMonitor.changeLanguageMonitor(this);

		if (firstStart) {
			new DownloadLoadTask(this).execute();
		}
		firstStart = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		EventNotifier.getInstance().register(refreshHandler);

		Analytics.getInstance().onResume(this.context);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Analytics.getInstance().onPause(this.context);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		DownloadController downloadController =
				DiscoApp.getInstance().getDownloadManager();
		// The download manager can be null here, so it is unhooked only when present.
		if(downloadController != null){
			downloadController.unListenDownloadChange();
		}
		EventNotifier.getInstance().unRegister(refreshHandler);
	}
	
	class DownloadListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			if(downloadingEntities.size()==0 && finishedEntities.size()==0){
				return 0;
			}else if(downloadingEntities.size()==0 && finishedEntities.size()!=0){
				return 1+finishedEntities.size();
			}else if(downloadingEntities.size()!=0 && finishedEntities.size()==0){
				return 1+downloadingEntities.size();
			}else{
				return 2+downloadingEntities.size()+finishedEntities.size();
			}
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			View rowView = null;
			DownloadingHolder downloadingHolder = null;
			FinishedHolder finishedHolder = null;

			if(downloadingEntities.size()==0 && finishedEntities.size()!=0){
				if (position == 0){
					TextView title = new TextView(getApplicationContext());
					title.setText(R.string.downloaded);
					title.setTextColor(Color.rgb(153, 153, 153));
					title.setTextSize(19);
					title.setPadding(0, 11, 0, 11);
					return title;
				}
			}else if(downloadingEntities.size()!=0 && finishedEntities.size()==0){
				if (position == 0){
					TextView title = new TextView(getApplicationContext());
					title.setText(R.string.downloading);
					title.setTextColor(Color.rgb(153, 153, 153));
					title.setTextSize(19);
					title.setPadding(0, 11, 0, 11);
					return title;
				}
			}else{
				if (position == 0){
					TextView title = new TextView(getApplicationContext());
					title.setText(R.string.downloading);
					title.setTextColor(Color.rgb(153, 153, 153));
					title.setTextSize(19);
					title.setPadding(0, 11, 0, 11);
					return title;
				}else if (position == 1+downloadingEntities.size()){
					TextView title = new TextView(getApplicationContext());
					title.setText(R.string.downloaded);
					title.setTextColor(Color.rgb(153, 153, 153));
					title.setTextSize(19);
					title.setPadding(0, 11, 0, 11);
					return title;
				}
			}
			RsAppDDEntity currentEntity;
			// Positions 1 through downloadingEntities.size() are download rows; with no downloads
			// the size is 0, so every non-header position falls through to the finished list.
			if(position <= downloadingEntities.size()){
				currentEntity = downloadingEntities.get(position - 1);
			}else if(downloadingEntities.size()==0 && finishedEntities.size()!=0){
				// With only finished items there is one header before them, so position 1 maps to
				// index 0.
				currentEntity = finishedEntities.get(position - downloadingEntities.size() - 1);
			}else{
				// With both sections two headers precede the finished items, so in the 2+3 example
				// position 4 maps to index 0.
				currentEntity = finishedEntities.get(
						position - downloadingEntities.size() - 2);
			}
			// A recycled view is reused only if it is a RelativeLayout whose tag holds the holder
			// type for this row's section; header TextViews and rows of the other kind fall
			// through to a new inflate.
			if(view == null || !(view instanceof RelativeLayout)
					|| !(position <= downloadingEntities.size() ? view.getTag() instanceof DownloadingHolder : view.getTag() instanceof FinishedHolder)){
				if(position <= downloadingEntities.size()){
					rowView = View.inflate(
							context, R.layout.activity_dl_listview_item_one, null);
					downloadingHolder = new DownloadingHolder();
					downloadingHolder.icon = (ImageView) rowView.findViewById(R.id.iv_app_default);
					downloadingHolder.name = (TextView) rowView.findViewById(R.id.tv_name);
					downloadingHolder.progressBar = (ProgressBar) rowView.findViewById(R.id.pb);
					downloadingHolder.progressText = (TextView) rowView.findViewById(R.id.tv_progress);
					downloadingHolder.percentText = (TextView) rowView.findViewById(R.id.tv_percent);
					downloadingHolder.cancelButton = (Button) rowView.findViewById(R.id.btn_cancle);
					// The tag is the flat list position, which onClick converts back into a list
					// index.
					downloadingHolder.cancelButton.setTag(position);
					rowView.setTag(downloadingHolder);
				}else{
					rowView = View.inflate(
							context, R.layout.activity_dl_listview_item_two, null);
					finishedHolder = new FinishedHolder();
					finishedHolder.icon = (ImageView) rowView.findViewById(R.id.iv_app_default);
					finishedHolder.name = (TextView) rowView.findViewById(R.id.tv_name);
					finishedHolder.sizeText = (TextView) rowView.findViewById(R.id.tv_size);
					finishedHolder.deleteButton = (ImageView) rowView.findViewById(R.id.iv_delete);
					finishedHolder.openButton = (Button) rowView.findViewById(R.id.btn_open);
					finishedHolder.openButton.setTag(position);
					finishedHolder.deleteButton.setTag(position);
					rowView.setTag(finishedHolder);
				}
			}else{
				if(position <= downloadingEntities.size()){
					rowView = convertView;
					downloadingHolder = (DownloadingHolder) rowView.getTag();
				}else{
					rowView = convertView;
					finishedHolder = (FinishedHolder) rowView.getTag();
				}
			}
			
			if(position <= downloadingEntities.size()){
				long percent = 0;
				// percent = downloadedBytes*100/pkgSize in long arithmetic, so 2,500,000 of
				// 10,000,000 bytes gives 25; multiplying first keeps the integer result exact to
				// the percent.
				long downloadedBytes = progressMap.get(currentEntity.getDownloadID());
				long progressBytes = progressMap.get(currentEntity.getDownloadID());
				// A zero package size would divide by zero, so the percentage then stays 0.
				if(downloadedBytes != 0 && currentEntity.getPkgSize() != 0){
					percent = (downloadedBytes*100)/currentEntity.getPkgSize();
				}
				Bitmap bitmap =
						CachedImageLoader.getInstance().getBitmapFromMemoryCache(currentEntity.getIconURL());
				// The memory cache is checked first; only on a miss is the icon loaded from file,
				// scaled to RsIconTextView.VIEW_WIDTH.
				if(bitmap == null)
					bitmap = CachedImageLoader.getInstance().loadImageFromFile(currentEntity.getIconURL(), RsIconTextView.VIEW_WIDTH);
				downloadingHolder.icon.setImageBitmap(bitmap);
				downloadingHolder.name.setText(currentEntity.getAppName());
				downloadingHolder.progressBar.setProgress((int)percent);
				downloadingHolder.progressText.setText(formatProgress(progressBytes, currentEntity.getPkgSize()));
				downloadingHolder.percentText.setText(percent+"%");
				Logger.d(TAG, "percent = "+percent+" ,totle size = "+currentEntity.getPkgSize());
				// The tag is set again on every bind because a recycled row still carries the
				// position of the row it last showed.
				downloadingHolder.cancelButton.setTag(position);
				downloadingHolder.cancelButton.setOnClickListener(RsDownloadActivity.this);
			}else{
				Bitmap bitmap =
						CachedImageLoader.getInstance().getBitmapFromMemoryCache(currentEntity.getIconURL());
				if(bitmap == null)
					bitmap = CachedImageLoader.getInstance().loadImageFromFile(currentEntity.getIconURL(), RsIconTextView.VIEW_WIDTH);
				finishedHolder.icon.setImageBitmap(bitmap);
				finishedHolder.name.setText(currentEntity.getAppName());
				finishedHolder.sizeText.setText(context.getString(R.string.use_space) + ChannelResUtils.formatFileSize(currentEntity.getPkgSize()));
				finishedHolder.openButton.setTag(position);
				finishedHolder.deleteButton.setTag(position);
				finishedHolder.openButton.setOnClickListener(RsDownloadActivity.this);
				finishedHolder.deleteButton.setOnClickListener(RsDownloadActivity.this);
			}
			
			return rowView;
		}

	}
	
	final void initViews(){
		// Both lists are rebuilt from scratch on each call, so the adapter sees only the manager's
		// current entries.
		downloadingEntities = new ArrayList<RsAppDDEntity>();
		finishedEntities = new ArrayList<RsAppDDEntity>();
		
		int size = RsAppDDEntityManager.getInstance().getSize();
		for(int i = 0; i < size; i++) {
			RsAppDDEntity entity = RsAppDDEntityManager.getInstance().read(i);
			// Entities in any other state are left out of both lists.
			if (!entity.isPreDownload() && (entity.getPkgState() == 2)) {
				// Seeds a 0 entry so getView's progressMap lookup finds a value before the first
				// byte count arrives.
				if(entity.getPkgState()==2 && progressMap.get(entity.getDownloadID())==null){
					progressMap.put(entity.getDownloadID(), 0);
				}
				// Adds the entity only if its ID differs from the first entry already in the list;
				// later entries are not compared.
				if(isNotFirstDownloading(entity.getID()))
					downloadingEntities.add(entity);
			}else if(8 == entity.getPkgState() 
					|| 64 == entity.getPkgState()){
				if(isNotFirstFinished(entity.getID()))
					finishedEntities.add(entity);
			}
		}
		
		// Must run after downloadingEntities is filled, because it queries the controller only for
		// those entries.
		updateProgress();

	}
	


	/**
	 * Returns true when finishedEntities is empty or its first entry has a different ID; returns
	 * false only when the ID matches that first entry.
	 */
	private boolean isNotFirstFinished(long entityID) {
		if(0 < finishedEntities.size()){
			RsAppDDEntity firstEntity = finishedEntities.get(0);
			if(firstEntity.getID()!=entityID){
				return true;
			}
		}else{
			return true;
		}
		return false;
	}

	private boolean isNotFirstDownloading(long entityID) {
		if(0 < downloadingEntities.size()){
			RsAppDDEntity firstEntity = downloadingEntities.get(0);
			if(firstEntity.getID()!=entityID){
				return true;
			}
		}else{
			return true;
		}
		return false;
	}

	/**
	 * Element 0 of the controller's result for each download ID is taken as the byte count. Only
	 * positive counts are copied into progressMap, so a zero reading keeps the previous value. IDs
	 * without an existing progressMap entry are skipped.
	 */
	private void updateProgress() {
		Map<Long, Integer> bytesMap = new HashMap<Long, Integer>();
		for(RsAppDDEntity entity:downloadingEntities){
			DownloadController manager = DiscoApp.getInstance().getDownloadManager();
			int[] bytesAndStatus = manager.getBytesAndStatus(entity.getDownloadID());
			bytesMap.put(entity.getDownloadID(), bytesAndStatus[0]);
		}
		
		if(bytesMap!=null && bytesMap.size()>0){
			Iterator iter = bytesMap.keySet().iterator(); 
			while(iter.hasNext()){
				long key = (long) iter.next();
				
				if(progressMap.get(key) == null){
					progressMap.remove(key);
					continue;
				}
				
				if(bytesMap.get(key)>0){
					progressMap.put(key, bytesMap.get(key));
				}
			}
		}
	}
	
	/**
	 * Formats both byte counts with ChannelResUtils and joins them with a slash, downloaded part
	 * first.
	 */
	private String formatProgress(long amount, long total) {
		String amountStr = ChannelResUtils.formatFileSize(amount);
		String totalStr = ChannelResUtils.formatFileSize(total);

		return amountStr + "/" + totalStr;
	}
	
	

	/**
	 * Caches a download row's child views in the row's tag so rebinding avoids repeated
	 * findViewById calls.
	 */
	class DownloadingHolder{
		ImageView icon;
		TextView name;
		ProgressBar progressBar;
		TextView progressText;
		TextView percentText;
		Button cancelButton;
	}
	
	/**
	 * Same caching for finished rows, whose delete control is an ImageView rather than a Button.
	 */
	class FinishedHolder{
		ImageView icon;
		TextView name;
		TextView sizeText;
		Button openButton;
		ImageView deleteButton;
	}


	@Override
	public void onClick(View v) {
		
		// While the drawer is open, any click only closes it and the button action is dropped.
		if(isDrawerOpen()){
			toggleDrawer();
			return;
		}
		
		if(v==null){
			return;
		}
		
		switch (v.getId()) {
		case R.id.btn_cancle:
			int cPosition = (int) v.getTag();
			RsNormalDownloader normalDownloader = new RsNormalDownloader();
			// Position minus one skips the "downloading" header. The entry stays in
			// downloadingEntities here; the adapter is only asked to redraw.
			normalDownloader.cancelDownload(downloadingEntities.get(cPosition - 1));
			adapter.notifyDataSetChanged();
			break;
		case R.id.iv_delete:
			int dPosition = (int) v.getTag();
			RsAppDDEntity deletedEntity = null;
			// Uses the same offsets as getView: one header before finished items when there are no
			// downloads, otherwise two.
			if(downloadingEntities.size()==0 && finishedEntities.size()!=0){
				deletedEntity = finishedEntities.get( dPosition - downloadingEntities.size() - 1 );
				// The entity is removed both from the persistent manager and from the local list,
				// so the redraw no longer shows it.
				RsAppDDEntityManager.getInstance().remove(deletedEntity);
				finishedEntities.remove(dPosition - downloadingEntities.size() - 1);
			}else{
				deletedEntity = finishedEntities.get( dPosition - downloadingEntities.size() - 2 );
				RsAppDDEntityManager.getInstance().remove(deletedEntity);
				finishedEntities.remove(dPosition - downloadingEntities.size() - 2);
			}
			adapter.notifyDataSetChanged();
			break;
		case R.id.btn_open:
			int oPosition = (int) v.getTag();
			long entityID = 0;
			if(downloadingEntities.size()==0 && finishedEntities.size()!=0){
				// entityID receives the download ID of the finished entry, and that value is what
				// installApp is given.
				entityID = finishedEntities.get(oPosition - downloadingEntities.size() - 1).getDownloadID();
			}else{
				entityID = finishedEntities.get(oPosition - downloadingEntities.size() - 2).getDownloadID();
			}
			DiscoApp.getInstance().getInstallManager().installApp(entityID);
			break;
		default:
			break;
		}
		
	}
	
	@Override
	public void onBackPressed() {
		// Back first closes an open drawer and leaves the activity only when the drawer is already
		// closed.
		if(isDrawerOpen()){
			toggleDrawer();
			return;
		}
		super.onBackPressed();
	}

}
