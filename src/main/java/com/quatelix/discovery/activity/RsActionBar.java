/*
 * Builds the bottom action bar of a content detail view and wires its four actions. Share opens a
 * popup window. Collect changes the local favorite at once and reports it to the server in the
 * background. Like asks the server first and updates the local state from its reply. Comment opens
 * the comment screen for the content. On construction the bar loads the stored like and favorite
 * records for the content's id, sets the icons from them, then starts a background like-count
 * fetch and a comment-count load. Background results come back on the main thread through
 * AsyncTask's onPostExecute, where the views are updated.
 */
package com.quatelix.discovery.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatelix.discovery.R;
import com.quatelix.discovery.cms.CmsSession;
import com.quatelix.discovery.entity.RsChannelMgr;
import com.quatelix.discovery.entity.RsDiscoDataEntity;
import com.quatelix.discovery.entity.RsFavoriteEntity;
import com.quatelix.discovery.entity.RsFavoriteMgr;
import com.quatelix.discovery.entity.RsLikeEntity;
import com.quatelix.discovery.entity.RsLikeEntityMgr;
import com.quatelix.discovery.vendor.Analytics;
import com.quatelix.discovery.vendor.CommentManager;
import com.quatelix.discovery.vendor.trinea.StringUtils;
import com.quatelix.discovery.vendor.trinea.ToastUtils;
import com.quatelix.discovery.widget.RsShareWindow;

import java.util.HashMap;
import java.util.Map;

/**
 * RsActionBar
 */
public class RsActionBar extends LinearLayout implements View.OnClickListener {

    /**
     * The content shown by the bar; the like and favorite records are keyed by its id, and share
     * and comment pass it on whole.
     */
    private RsDiscoDataEntity contentEntity = null;
    private String parentId = null;

    /**
     * Stored like record, or a fresh one when none was stored; LikeTask flips its flag and adds it
     * to or removes it from the like store.
     */
    private RsLikeEntity likeEntity = null;
    /**
     * The last like request, kept so a new one starts only once this one has finished.
     */
    private LikeTask likeTask = null;
    /**
     * Favorite record used by the collect toggle; whether it is currently collected is decided by
     * the favorite store, not by a field of this record.
     */
    private RsFavoriteEntity favoriteEntity = null;

    // view
    private View bottomBarView;
    private ImageView likeIcon;
    private TextView likeCountText;
    /**
     * Package-private, unlike the other views, so other classes in this package can reach it.
     */
    TextView commentCountText;
    private ImageView collectIcon;

    private RsShareWindow shareWindow = null;

    private Context context;

    /**
     * Builds only the empty LinearLayout: it inflates no bar, sets no context and loads no data;
     * the three-argument constructor is the one that sets the bar up.
     */
    public RsActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RsActionBar(Context context, RsDiscoDataEntity contentEntity, String parentId) {
        super(context);
        this.context = context;
        this.contentEntity = contentEntity;
        this.parentId = parentId;
        // initView has to run before initData, which sets the like and collect icons on the views
        // initView finds.
        initView();
        initData();
    }

    private void initView() {
        bottomBarView = LayoutInflater.from(context).inflate(R.layout.news_detail_bottom_bar, null);
        addView(bottomBarView);

        likeIcon = (ImageView) bottomBarView.findViewById(R.id.iv_detail_like);
        likeCountText = (TextView) bottomBarView.findViewById(R.id.tv_detail_like_count);
        commentCountText = (TextView) bottomBarView.findViewById(R.id.tv_detail_comment_count);
        collectIcon = (ImageView) bottomBarView.findViewById(R.id.iv_detail_collect);
        bottomBarView.findViewById(R.id.ll_detail_share).setOnClickListener(this);
        bottomBarView.findViewById(R.id.ll_detail_collect).setOnClickListener(this);
        bottomBarView.findViewById(R.id.ll_detail_like).setOnClickListener(this);
        bottomBarView.findViewById(R.id.ll_detail_comment).setOnClickListener(this);
    }

    private void initData() {
        // A stored like record carries the earlier like state; without one, a fresh record is
        // built with the content id and, if given, the parent id.
        likeEntity = RsLikeEntityMgr.getInstance().read(contentEntity.getID());
        if (likeEntity == null) {
            likeEntity = new RsLikeEntity();
            likeEntity.setContentId(contentEntity.getID());
            if (!StringUtils.isEmpty(parentId)) {
                likeEntity.setContentParentId(parentId);
            }
            likeEntity.setContentId(contentEntity.getID());
        }

        if (likeEntity.getIsLike()) {
            likeIcon.setImageResource(R.drawable.selector_detail_like_y);
        }

        // A favorite found in the store means the content is already collected, so the collected
        // icon is shown; a new record also carries the content entity itself.
        favoriteEntity = RsFavoriteMgr.getInstance().read(contentEntity.getID());
        if (favoriteEntity == null) { // 如果没有找到，立即创建一个
            favoriteEntity = new RsFavoriteEntity();
            favoriteEntity.setContentId(contentEntity.getID());
            if (!StringUtils.isEmpty(parentId)) {
                favoriteEntity.setContentParentId(parentId);
            }
            favoriteEntity.setContentDataEntity(contentEntity);
        } else {
            collectIcon.setImageResource(R.drawable.selector_detail_collect_y);
        }

        startLoading();
    }

    @SuppressLint("HandlerLeak")
    private void startLoading() {
        // Like Count
        new LikeCountTask().execute(contentEntity.getID());
        // Comment Count
        CommentManager commManager = new CommentManager(context, contentEntity);
        // The comment count is loaded by the manager and delivered later through the handler,
        // which is given this bar and the manager.
        commManager.init(new CommentCountHandler(this, commManager));

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

        case R.id.ll_detail_share: {
            // Each tap creates a new window; shareWindow keeps only the latest one for
            // isShareWindowOpen and closeShareWindow.
            if (contentEntity != null) {
                shareWindow = new RsShareWindow(context, contentEntity);
                shareWindow.showAtLocation(bottomBarView, Gravity.BOTTOM, 0, 0);
            }
            break;
        }
        case R.id.ll_detail_collect: {
            // The store, not the icon, decides the current state: a duplicate means the record is
            // already collected, so this tap removes it.
            if (RsFavoriteMgr.getInstance().isDuplicated(favoriteEntity)) { // 已
                // 收藏
                // 处理
                RsFavoriteMgr.getInstance().remove(favoriteEntity);
                collectIcon.setImageResource(R.drawable.selector_detail_collect_n);
                ToastUtils.show(context, R.string.has_collect2);

                // The local store and icon change first; the server report runs afterwards, and
                // its result does not change anything on screen.
                new CollectTask(false).execute(contentEntity.getID());
            } else { // 未收藏
                // 处理
                RsFavoriteMgr.getInstance().add(favoriteEntity);
                collectIcon.setImageResource(R.drawable.selector_detail_collect_y);
                ToastUtils.show(context, R.string.has_collect);
                if (contentEntity != null) {
                    new CollectTask(true).execute(contentEntity.getID());
                    Map<String, String> value = new HashMap<String, String>();
                    // The analytics event carries the channel name looked up from the content's
                    // channel code.
                    value.put("channel_name", RsChannelMgr.getInstance().read(contentEntity.getChannelCode()));
                    Analytics.getInstance().onEvent(context, "float_menu_collect", value);
                }
            }
            break;
        }
        case R.id.ll_detail_like: {
            // Unlike collect, the like state changes only after the server replies. Taps made
            // before that reply are ignored, so each reply flips the state once.
            if (likeTask == null || likeTask.getStatus() == AsyncTask.Status.FINISHED) {
                likeTask = new LikeTask(contentEntity.getID());
                likeTask.execute();
            }

            break;
        }

        case R.id.ll_detail_comment: {
            Intent intent = new Intent();
            // The whole content entity travels as the "detail" extra of the intent.
            intent.putExtra("detail", contentEntity);
            intent.setClass(context, RsCommentActivity.class);
            context.startActivity(intent);
            break;
        }
        }
    }

    public boolean isShareWindowOpen() {
        // False until the share window has been opened at least once.
        return shareWindow != null ? shareWindow.isShowing() : false;
    }

    public void closeShareWindow() {
        // Does nothing when no window was created or the window is already hidden.
        if (shareWindow != null) {
            if (shareWindow.isShowing()) {
                shareWindow.dismiss();
            }
        }
    }

    // ///////////////////////////////////////////////////////////////////////////////////////
    // Inner Class
    // ///////////////////////////////////////////////////////////////////////////////////////

    private class CollectTask extends AsyncTask<String, Void, Integer> {

        /**
         * Chooses the server call: true reports a collect, false cancels one.
         */
        boolean collect = true;

        CollectTask(boolean collect) {
            this.collect = collect;
        }

        @Override
        protected Integer doInBackground(String... params) {
            return report(params);
        }

        @Override
        protected void onPostExecute(Integer result) {
            onReportResult(result);
        }

        protected Integer report(String... params) {
            if (collect) {
                return CmsSession.doCollectReport(params[0]);
            }

            return CmsSession.cancelCollectReport(params[0]);
        }

        protected void onReportResult(Integer result) {
            result.intValue();
            super.onPostExecute(result);
        }
    }

    /**
     * 获取点赞结果
     */

    private class LikeCountTask extends AsyncTask<String, Void, Integer> {

        @Override
        protected Integer doInBackground(String... params) {
            return fetchLikeCount(params);
        }

        @Override
        protected void onPostExecute(Integer result) {
            showLikeCount(result);
        }

        protected Integer fetchLikeCount(String... params) {

            return CmsSession.syncLikeCount(params[0]);
        }

        protected void showLikeCount(Integer result) {

            // A negative count is taken as a failed fetch, and the count carried by the content
            // entity is shown instead; for example -1 shows getFavNums(), while 0 shows "0".
            if (result >= 0) {
                likeCountText.setText(String.valueOf(result));
            } else {
                likeCountText.setText(String.valueOf(contentEntity.getFavNums()));
            }

            super.onPostExecute(result);
        }
    }

    /**
     * 点赞或取消点赞
     * 
     */

    private class LikeTask extends AsyncTask<Void, Void, Integer> {
        /**
         * Fixed at construction; the like flag is read only when the request runs in the
         * background.
         */
        String contentId = null;

        @Override
        protected Integer doInBackground(Void... params) {
            return toggleLike(params);
        }

        @Override
        protected void onPostExecute(Integer result) {
            onLikeResult(result);
        }

        LikeTask(String contentId) {
            super();
            this.contentId = contentId;
        }

        protected Integer toggleLike(Void... params) {
            // The request depends on the current like flag: liked sends a cancel, not liked sends
            // a like. The flag itself changes only in onLikeResult.
            if (likeEntity.getIsLike()) { // 已“Like”
                // 执行“cancel like report”
                return CmsSession.cancelFavoriteReport(contentId);
            } else { // 未“Like”
                // 执行“like report”
                return CmsSession.doFavoriteReport(contentId);
            }
        }

        protected void onLikeResult(Integer result) {
            // A result of zero or more is a success and is taken as the new like count. For
            // example, liked with 12 likes, a cancel reply of 11 flips the icon to not liked,
            // shows 11 and removes the record from the like store; a negative reply keeps the
            // state and only shows a toast.
            if (result >= 0) {
                if (likeEntity.getIsLike()) { // 已“Like”
                    // 处理“取消点赞”
                    likeEntity.setIsLike(false);
                    likeIcon.setImageResource(R.drawable.selector_detail_like_n);
                    likeCountText.setText(String.valueOf(result));
                    RsLikeEntityMgr.getInstance().remove(likeEntity);
                } else { // 未“Like”
                    // 处理“点赞”
                    likeEntity.setIsLike(true);
                    likeIcon.setImageResource(R.drawable.selector_detail_like_y);
                    likeCountText.setText(String.valueOf(result));
                    RsLikeEntityMgr.getInstance().add(likeEntity);

                    if (contentEntity != null) {
                        Map<String, String> value = new HashMap<String, String>();
                        value.put("channel_name", RsChannelMgr.getInstance().read(contentEntity.getChannelCode()));

                        Analytics.getInstance().onEvent(context, "float_menu_like", value);
                    }
                }
            } else {
                ToastUtils.show(context, context.getString(R.string.like_commit_failed));
            }

            super.onPostExecute(result);
        }
    }

}
