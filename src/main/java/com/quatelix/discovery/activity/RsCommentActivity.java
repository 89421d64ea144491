/*
 * Shows the comments of one content item passed as the serialized "detail" extra, with an input
 * box to post a new one. CommentManager owns the comment list and receives this activity's handler
 * for its init, commit and paging calls. CommentAdapter reads the list directly by position. When
 * the list holds at least 10 comments and the user stops scrolling at the bottom, a hidden footer
 * is revealed and the next 10 older comments are requested; hideFooterView re-arms this. On return
 * from login, with code "byLoginActivity", the text in the input box is submitted.
 */
package com.quatelix.discovery.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quatelix.discovery.R;
import com.quatelix.discovery.util.ChannelResUtils;
import com.quatelix.discovery.entity.RsDiscoDataEntity;
import com.quatelix.discovery.main.AsyncImageLoader;
import com.quatelix.discovery.vendor.Analytics;
import com.quatelix.discovery.vendor.CommentManager;
import com.quatelix.discovery.vendor.trinea.StringUtils;

public class RsCommentActivity extends Activity implements AbsListView.OnScrollListener {

    protected Context context;
    private RsDiscoDataEntity discoData;
    private RelativeLayout rootLayout;
    private ImageView loadingView;
    private AnimationDrawable loadingAnimation = null;
    private TextView watermarkView;

    ListView listView;
    EditText commentInput;
    private Button commitButton;

    private LinearLayout footerView;
    private int footerHeight;

    CommentAdapter adapter = null;
    CommentManager commentManager;

    /**
     * Set by onScroll when the last list row, the footer included, is visible.
     * onScrollStateChanged reads it.
     */
    private boolean atListBottom = false;
    /**
     * True from a page request until hideFooterView. While true, further bottom scrolls request
     * nothing.
     */
    private boolean loadingMore = false;

    @SuppressLint("HandlerLeak")
    Handler handler = new CommentHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);

        context = this;
        // initViews reads this entity's title and CommentManager is built with it, so it is read
        // first.
        discoData = (RsDiscoDataEntity) getIntent().getSerializableExtra("detail");

        // The manager must exist before the views, and the views before handleIntent, which reads
        // commentInput.
        initCommentManager();
        initViews();
        handleIntent(getIntent());
    }

    private void initViews() {
        watermarkView = (TextView) findViewById(R.id.iv_comment_shuiyin);
        loadingView = (ImageView) findViewById(R.id.iv_loading);
        loadingView.setBackgroundResource(R.drawable.progressbar_loading);
        loadingAnimation = (AnimationDrawable) loadingView.getBackground();
        loadingAnimation.start();
        rootLayout = (RelativeLayout) findViewById(R.id.rl_main);

        // 新闻标题
        TextView titleView = (TextView) findViewById(R.id.tv_comment_title);
        titleView.setText(discoData.getTitle());

        // 评论主体
        listView = (ListView) findViewById(R.id.listView_comment);
        listView.setOnScrollListener(this);
        addFooterView();

        // 底部栏
        commentInput = (EditText) findViewById(R.id.et_comment);
        commitButton = (Button) findViewById(R.id.btn_commit_comment);
        commitButton.setOnClickListener(new CommentSubmitListener(this));
    }

    // 加入一个脚"正在加载"
    private void addFooterView() {
        LayoutInflater inflater = LayoutInflater.from(this);
        footerView = (LinearLayout) inflater.inflate(R.layout.item_comment_foot, null);
        footerView.measure(0, 0);
        footerHeight = footerView.getMeasuredHeight();
        footerView.setPadding(0, -footerHeight, 0, 0);
        listView.addFooterView(footerView);
    }

    public void hideFooterView() {
        // Acts only while a page is loading. Clearing the flag lets the next bottom scroll request
        // another page.
        if (loadingMore) {
            footerView.setPadding(0, -footerHeight, 0, 0);
            loadingMore = false;
        }
    }

    private void initCommentManager() {
        commentManager = new CommentManager(this, discoData);
        commentManager.init(handler);
    }

    final void showLoading() {
        watermarkView.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        // The animation is restarted only when it is stopped, so repeated calls do not reset it.
        if (loadingAnimation != null && !loadingAnimation.isRunning()) {
            loadingView.setVisibility(View.VISIBLE);
            loadingAnimation.start();
        }
    }

    final void hideLoading() {
        // An empty comment list shows the watermark as an empty-state marker.
        if (commentManager.getCommentList().size() == 0) {
            watermarkView.setVisibility(View.VISIBLE);
        } else {
            watermarkView.setVisibility(View.GONE);
        }

        if (loadingAnimation != null && loadingAnimation.isRunning()) {
            loadingAnimation.stop();
            // INVISIBLE rather than GONE keeps the loading view's space in the layout.
            loadingView.setVisibility(View.INVISIBLE);
        }

        if (rootLayout.getVisibility() != View.VISIBLE) {
            rootLayout.setVisibility(View.VISIBLE);
        }

        listView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    /**
     * Runs from both onCreate and onNewIntent. Only a non-empty input is submitted, and the
     * loading view covers the list while it posts.
     */
    private void handleIntent(Intent intent) {
        String flag = intent.getStringExtra("code");
        if (flag != null && flag.equals("byLoginActivity")) {
            String content = commentInput.getText().toString();
            if (!StringUtils.isEmpty(content)) {
                showLoading();
                commentManager.commitComment(content, handler);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.getInstance().onResume(context);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Analytics.getInstance().onPause(context);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Empties the manager's comment list when the activity is destroyed.
        commentManager.clearCommentList();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 当当前屏幕有10条评论且滚动底部且第一次滚到底部时
        if (commentManager.getCommentList().size() >= 10 && this.atListBottom && !loadingMore) {
            // Example: 10 comments with the footer row visible, then a scroll-state change. The
            // footer is revealed and the list jumps to its end. Ten comments older than
            // getEarliestSince() are requested, and later events do nothing until hideFooterView.
            loadingMore = true;
            footerView.setPadding(0, 0, 0, 0);
            listView.setSelection(listView.getCount());

            commentManager.get10CommentData(commentManager.getEarliestSince(), handler);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // 滚动到了底部
        if (listView.getLastVisiblePosition() == (totalItemCount - 1)) {
            this.atListBottom = true;
        } else {
            this.atListBottom = false;
        }
    }

    /**
     * Each row reads its data straight from commentManager's list by position, so getCount follows
     * that list's current size.
     */
    class CommentAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return commentManager.getCommentList().size();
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            CommentViewHolder holder;
            // Inflates and caches the three child views only for a new row; a recycled row reuses
            // its holder from the tag.
            if (convertView == null) {
                holder = new CommentViewHolder();
                // 把XML文件转换为View对象(解析XML文件)
                convertView = LayoutInflater.from(RsCommentActivity.this).inflate(R.layout.item_comment, null);

                holder.icon = (ImageView) convertView.findViewById(R.id.iv_comment_icon);
                holder.nameTimeView = (TextView) convertView.findViewById(R.id.tv_comment_name_time);
                holder.descrView = (TextView) convertView.findViewById(R.id.tv_comment_descr);

                convertView.setTag(holder);
            } else {
                holder = (CommentViewHolder) convertView.getTag();
            }

            String name = commentManager.getCommentList().get(position).mUname;
            String time = ChannelResUtils.commentTime(commentManager.getCommentList().get(position).mDt);
            String comment = commentManager.getCommentList().get(position).mText;
            String iconUrl = commentManager.getCommentList().get(position).mUserIcon;
            // Joins the name and the formatted time with a full-width colon.
            holder.nameTimeView.setText(name + "：" + time);
            holder.descrView.setText(comment);
            // Loads the avatar by URL into the row's icon view, which may be a recycled view.
            AsyncImageLoader.getInstance().display(iconUrl, holder.icon);

            return convertView;
        }

        class CommentViewHolder {
            ImageView icon;
            TextView nameTimeView;
            TextView descrView;
        }
    }
}
