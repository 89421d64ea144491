/*
 * Shows the weekly list of top-news entries held by IdEntityMgr in a grid inside the slide-menu
 * frame, and opens a detail screen for a tapped entry. Each onStart registers the message handler
 * with EventNotifier and queues downloads for images not yet on disk; the grid is built on the
 * first start only. Rows take bitmaps from the memory cache or fetch them with ImageLoadTask,
 * which drops a result whose row has been reused. A tap syncs the entry's detail in the background
 * before starting RsTopNewsDetailActivity, and onDestroy recycles bitmaps and unregisters the
 * handler.
 */
package com.quatelix.discovery.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatelix.discovery.R;
import com.quatelix.discovery.cms.CmsSession;
import com.quatelix.discovery.entity.EntityCache;
import com.quatelix.discovery.entity.IdEntityMgr;
import com.quatelix.discovery.entity.RsTopNewsEntity;
import com.quatelix.discovery.main.CachedImageLoader;
import com.quatelix.discovery.main.ImageTaskExecutor;
import com.quatelix.discovery.util.DisplayUtils;
import com.quatelix.discovery.util.EventNotifier;
import com.quatelix.discovery.util.Logger;
import com.quatelix.discovery.vendor.Analytics;
import com.quatelix.discovery.vendor.trinea.FileUtils;
import com.quatelix.discovery.vendor.trinea.StringUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RsWeeklyActivity extends RsSlideMenuActivity {

    private final static String TAG = "RsSlideMenuActivity";
    private GridView gridView;
    private boolean initialized = false;
    private ImageView progressView;
    private ImageView watermarkView;
    /**
     * Target pixel width for grid images and queued downloads: the screen width less
     * DisplayUtils.dip2px(14), computed once per activity instance.
     */
    private int imageWidth = DisplayUtils.getScreenWidth() - DisplayUtils.dip2px(14);
    /**
     * Time of the last accepted grid tap in milliseconds; it starts at 0, so the first tap always
     * passes the 3000 ms check.
     */
    long lastClickTime;

    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new WeeklyMessageHandler(this);
    
    
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Logger.d(TAG, "onCreate");
    }

    /**
     * Loads one url at targetSize off the main thread and sets it on the view only if the view is
     * still alive and still tagged with that url.
     */
    private class ImageLoadTask extends AsyncTask<Object, Void, Bitmap> {

        private int targetSize = 0;
        private final WeakReference<ImageView> imageViewRef;

        private Object key;

        public ImageLoadTask(ImageView image, int targetSize) {
            imageViewRef = new WeakReference<ImageView>(image);
            this.targetSize = targetSize;
        }

        @Override
        protected Bitmap doInBackground(Object... params) {

            return loadBitmap(params);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {

            showBitmap(bitmap);
        }

        protected Bitmap loadBitmap(Object... params) {
            // The url is kept in key so showBitmap can compare it with the view's tag; AsyncTask
            // makes this write visible to onPostExecute.
            key = params[0];

            String imageUrl = String.valueOf(key);

            Bitmap bitmap = CachedImageLoader.getInstance().loadImage(imageUrl, targetSize);

            return bitmap;
        }

        protected void showBitmap(Bitmap bitmap) {
            ImageView imageView = imageViewRef.get();
            // getView retags a reused row with its new url, so a late result for the old url fails
            // the equals check and is dropped instead of overwriting the newer image.
            if (bitmap != null && imageView != null && key.equals(imageView.getTag())) {
                imageView.setImageBitmap(bitmap);
            }
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        
        // Runs on every start. loadImages queues downloads each time, while initViews builds the
        // layout only once.
        loadImages();
        initViews();
    }

    private void loadImages() {
        // Registered here, before any download is queued; releaseImages removes it.
        EventNotifier.getInstance().register(messageHandler);

        int imagesNum = IdEntityMgr.getInstance().getSize();

        for (int i = 0; i < imagesNum; i++) {
            String key = IdEntityMgr.getInstance().read(i).getImageUrl();
            String imagePath = CachedImageLoader.getInstance().getImagePath(key);

            // A download is queued only when the cache names a path for the url and no file exists
            // there yet; an empty path or an existing file skips the entry.
            if (!StringUtils.isEmpty(imagePath) && !FileUtils.isFileExist(imagePath)) {
                ImageTaskExecutor.getInstance().loadImageTask(key, imageWidth);
            }
        }
    }

    private void initViews() {
        if (!initialized) {

            View contentView = LayoutInflater.from(context).inflate(R.layout.activity_weekly, null);
            addContent(contentView);
            setBannerColor(Color.rgb(67, 133, 244));
            setBannerTitle(getString(R.string.weekly_discovery));

            gridView = (GridView) findViewById(R.id.weekly_gridview);
            progressView = (ImageView) findViewById(R.id.iv_progressbar);
            watermarkView = (ImageView) contentView.findViewById(R.id.weekly_shuiyin);

            // The watermark stays visible only while there are no entries at the time the layout
            // is built.
            if (IdEntityMgr.getInstance().getSize() > 0) {
                watermarkView.setVisibility(View.GONE);
            }
            adapter = new WeeklyAdapter();
            gridView.setAdapter(adapter);

            gridView.setOnItemClickListener(new ItemClickListener());

            initialized = true;
        }
    }

    class ItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Taps within 3000 ms of the last accepted one are ignored: with lastClickTime 10000,
            // a tap at 12000 gives 2000 and is dropped, while one at 13500 gives 3500 and goes
            // through.
            if ((System.currentTimeMillis() - lastClickTime) > 3000) {
                lastClickTime = System.currentTimeMillis();
                progressView.setVisibility(View.VISIBLE);
                progressView.setImageResource(R.drawable.loading_animation);
                AnimationDrawable progressAnimation = (AnimationDrawable) progressView.getDrawable();
                progressAnimation.start();

                // position indexes IdEntityMgr directly, matching the adapter, whose getCount is
                // the manager's size.
                RsTopNewsEntity entity = IdEntityMgr.getInstance().read(position);
                new OpenDetailTask(entity).execute();

                Map<String, String> params = new HashMap<String, String>();
                params.put("weekly_id", entity.getId());
                Analytics.getInstance().onEvent(RsWeeklyActivity.this.context, "weekly_click",
                        params);
            }
        }

    }

    WeeklyAdapter adapter;

    class WeeklyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Reads the manager's size on every call instead of keeping a copy, so the grid
            // follows IdEntityMgr.
            return IdEntityMgr.getInstance().getSize();
        }

        @Override
        public Object getItem(int position) {
            // Rows are looked up by position in IdEntityMgr, so getItem and getItemId return fixed
            // values.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A new row inflates its layout and caches its views in a ViewHolder stored as the
            // view's tag; a recycled row reuses that holder.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.weekly_item_layout,
                        null);
                holder = new ViewHolder();
                holder.icon = (ImageView) convertView.findViewById(R.id.iv);
                holder.categoryView = (TextView) convertView.findViewById(R.id.tv_category);
                holder.descView = (TextView) convertView.findViewById(R.id.tv_desc);
                holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Bitmap bm = null;
            RsTopNewsEntity entity = IdEntityMgr.getInstance().read(position);
            // A memory-cache hit shows the image at once. A miss clears the row's old image and
            // starts a task that sets the image when it finishes, if the row still shows its url.
            if (entity != null) {

                holder.icon.setTag(entity.getImageUrl());
                bm = CachedImageLoader.getInstance().getBitmapFromMemoryCache(
                        entity.getImageUrl());
                if (bm == null) {
                    holder.icon.setImageDrawable(null);
                    new ImageLoadTask(holder.icon, imageWidth).execute(entity.getImageUrl());
                }
            }

            if (bm != null) {
                holder.icon.setImageBitmap(bm);
            }

            holder.descView.setText(entity.getTitle());
            holder.categoryView.setText(entity.getTypeDesc());
            // Shows the first eight characters of the post time; a post time shorter than eight
            // characters throws StringIndexOutOfBoundsException.
            holder.timeView.setText(entity.getPosttime().substring(0, 8));

            return convertView;
        }

        class ViewHolder {
            ImageView icon;
            TextView categoryView;
            TextView descView;
            TextView timeView;
        }

    }

    /**
     * Syncs the tapped entry's detail on a background thread, then starts RsTopNewsDetailActivity
     * with the entry's type description as name and its id, and hides the progress animation.
     */
    private class OpenDetailTask extends AsyncTask<Void, Void, Boolean> {

        RsTopNewsEntity entity;

        public OpenDetailTask(RsTopNewsEntity entity) {
            this.entity = entity;
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            return syncDetail(params);
        }

        @Override
        protected void onPostExecute(Boolean result) {

            openDetail(result);
        }

        protected Boolean syncDetail(Void... params) {
            CmsSession.syncTopNewsDetail(20, entity);

            // The result is always true, so openDetail opens the screen whatever the sync did.
            return true;
        }

        protected void openDetail(Boolean result) {
            Intent intent = new Intent(RsWeeklyActivity.this, RsTopNewsDetailActivity.class);
            intent.putExtra("name", entity.getTypeDesc());
            intent.putExtra("id", entity.getId());
            RsWeeklyActivity.this.startActivity(intent);
            // ItemClickListener made the progress view visible before this task started; it is
            // hidden only after the new activity is requested.
            if (progressView.getVisibility() == View.VISIBLE) {
                progressView.setVisibility(View.INVISIBLE);
            }
            super.onPostExecute(result);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        releaseImages();
    }

    private void releaseImages() {

        int count = IdEntityMgr.getInstance().getSize();

        // Entries whose id appears in EntityCache's id set keep their bitmaps; every other entry's
        // image url is recycled in the loader.
        List<String> idSet = EntityCache.getInstance().getIdSet();
        for (int i = 0; i < count; i++) {

            if (!idSet.contains(IdEntityMgr.getInstance().read(i).getId())) {
                CachedImageLoader.getInstance().recycle(
                        IdEntityMgr.getInstance().read(i).getImageUrl());
            }

        }

        // Unregistered after the images are released, pairing with the register call in
        // loadImages.
        EventNotifier.getInstance().unRegister(messageHandler);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean intercepted = false;

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back with the drawer open only closes the drawer and returns false; with it
                // closed, the activity finishes and the key counts as handled.
                if (isDrawerOpen()) {
                    toggleDrawer();
                } else {
                    intercepted = true;

                    finish();

                }
                break;

            default:
                // Other keys fall through to the parent activity's handling.
                intercepted = super.onKeyDown(keyCode, event);
                break;
        }

        return intercepted;
    }

    @Override
    protected void onPause() {
        super.onPause();
        
        // Pause and resume are reported to Analytics in step with the activity lifecycle.
        Analytics.getInstance().onPause(context);
    }

    @Override
    protected void onResume() {
        super.onResume();
        
        Analytics.getInstance().onResume(context);
    }
}
