/*
 * Extends ScrollView for a news detail page with header effects. While scrolling, computeScroll
 * shifts the top header at half speed. When the user pulls down at the top, the bottom block
 * follows the finger and the header image is scaled up, or, if there is no image, the title, post
 * time and source block are moved; on release these views are animated back. The views are found
 * by resource ID inside this scroll view, so its layout must contain them. Scroll positions go to
 * an OnScrollListener and move events to an OnScrollStateChangedListener.
 */
package com.quatelix.discovery.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.quatelix.discovery.R;
import com.quatelix.discovery.util.Logger;

@SuppressLint("NewApi")
public class RsNewsDetailScrollView extends ScrollView implements View.OnTouchListener {
    private static final String TAG = "RsNewsDetailScrollView";
    
    public interface OnScrollListener {
        public abstract void onScroll(int l, int t, int oldl, int oldt) ;
    }
    
    public interface OnScrollStateChangedListener {
        int SCROLL_STATE_IDLE = 0;
        int SCROLL_STATE_TOUCH_SCROLL=1;
        public abstract void onScrollStateChanged(int state) ;
    }
    
    /**
     * Y of the last down event; handleOverscroll measures its pull distance from it.
     */
    float touchDownY;
    /**
     * The handler and the runnable below are both built with this view, whose package-private
     * fields they can reach.
     */
    Handler handler = new NewsScrollHandler(this);
    int lastScrollY = 0;
    Runnable restoreRunnable = new ScrollCheckRunnable(this);
    private OnScrollListener scrollListener = null;
    OnScrollStateChangedListener scrollStateListener = null;

    public RsNewsDetailScrollView(Context context) {
        super(context);
    }
    
    public RsNewsDetailScrollView (Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public RsNewsDetailScrollView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }
    
    @Override
    public void computeScroll() {
        // Runs on each scroll step, before the normal scroll computation.
        parallaxHeader();
        super.computeScroll();
        
    }
    
    void parallaxHeader(){
        int scrolly = getScrollY();
      
        // Only the first 400px of scroll move the header; past that it keeps its last offset. At
        // scrollY 200 the header content is scrolled by -100, so it trails the page at half speed.
        if(scrolly >= 0 && scrolly < 400)
        {
            int translation = (int)(-getScrollY() * 0.5);
            // News detail header block, for parallax effect
            View parallaxView = findViewById(R.id.news_detail_top_layout);
            parallaxView.setScrollY(translation);
            
        }
        
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                touchDownY = ev.getY();
                break;
            } case MotionEvent.ACTION_UP: {
                // Starts the spring-back first, then records the scroll position and posts
                // restoreRunnable 300ms later.
                animateRestore(this);
                lastScrollY = this.getScrollY();
                postDelayed(restoreRunnable, 300);
                break;
            } case MotionEvent.ACTION_MOVE: {
                handleOverscroll(ev);
                // Every move event reports TOUCH_SCROLL. The case then falls into default, which
                // only breaks.
                if(null!=scrollStateListener)
                {
                    scrollStateListener.onScrollStateChanged(OnScrollStateChangedListener.SCROLL_STATE_TOUCH_SCROLL);
                }
                
            } default: {
                
                break;
            } 
        }

        // The event always reaches ScrollView as well, so normal scrolling works alongside the
        // effects.
        return super.onTouchEvent(ev);
    }
    
    void handleOverscroll(MotionEvent ev){
        // pulling down at the top: update header's views
        int scrolly = getScrollY();
        // Pull effects apply only while the content is at the top.
        if(scrolly > 0)
        {
            return;
        }
        float deltaY = ev.getY() - touchDownY;
       
        // Only pulls between 0 and 200px update the views; farther pulls leave them at their last
        // values. A 100px pull gives an image scale of 1 + 100/200*0.6 = 1.3, nearing 1.6 at the
        // limit.
        if( deltaY > 0 && deltaY < 200)
        {
            //move bottom layout 
            View bottomlayout = findViewById(R.id.news_detail_bottom_layout);
            bottomlayout.setTranslationY(deltaY);
            
            View imageView = findViewById(R.id.imageView);
            // if header has image view, scale it
            if(imageView != null)
            {
                float scale = 1+deltaY/200*0.6f;
                imageView.setScaleX(scale);
                imageView.setScaleY(scale);
            }else{//if  *NOT*  image view, move summary and post time
                View top_title = findViewById(R.id.top_title_textView);
                // The title moves half as far as the finger; the post time and source block move
                // the full distance.
                top_title.setTranslationY(deltaY/2);
                View post_time = findViewById(R.id.detail_posttime_textView);
                post_time.setTranslationY(deltaY);
                // translate from layout
                View from_layout = findViewById(R.id.detail_from_layout);
                from_layout.setTranslationY(deltaY);
                
            }
            
        }
    }
    
    void  animateRestore(View containerView) {
        View imageView = containerView.findViewById(R.id.imageView);
        View post_time = containerView.findViewById(R.id.detail_posttime_textView);
        View from_layout = containerView.findViewById(R.id.detail_from_layout);
        
        
        
        // A scaled image or a moved post time shows that a pull happened; otherwise nothing is
        // animated.
        boolean shouldRestore = false;
        if(imageView != null)
        {
            if(imageView.getScaleX() != 1)
            {
                shouldRestore = true;
            }
        }
        if(!shouldRestore && post_time !=null)
        {
            if(post_time.getTranslationY() != 0)
            {
                shouldRestore = true;
            }
        }
        if(shouldRestore)
        {
            View bottomlayout = containerView.findViewById(R.id.news_detail_bottom_layout);
            ObjectAnimator  bottomAnimator = ObjectAnimator.ofFloat(bottomlayout, "translationY", bottomlayout.getTranslationY(), 0);
            
            AnimatorSet animatorSet = new AnimatorSet();
            
            if(imageView != null)
            {
                ObjectAnimator  scaleXAnimator = ObjectAnimator.ofFloat(imageView, "ScaleX",  imageView.getScaleX(), 1);
                ObjectAnimator  scaleYAnimator = ObjectAnimator.ofFloat(imageView, "ScaleY",  imageView.getScaleY(), 1);
                
                // All animators run together for 350ms, from their current values back to scale 1
                // and translation 0.
                animatorSet.play(bottomAnimator).with(scaleXAnimator).with(scaleYAnimator);
            }else{
                //if  *NOT*  image view, move summary and post time back
                View top_title = containerView.findViewById(R.id.top_title_textView);
               
                // Without an image, the title, post time and source block must all exist, since
                // they are read without null checks.
                ObjectAnimator  titleAnimator = ObjectAnimator.ofFloat(top_title, "translationY",  top_title.getTranslationY(), 0);
                ObjectAnimator  postTimeAnimator = ObjectAnimator.ofFloat(post_time, "translationY",  post_time.getTranslationY(), 0);
                ObjectAnimator  fromAnimator = ObjectAnimator.ofFloat(from_layout, "translationY",  from_layout.getTranslationY(), 0);
                animatorSet.play(bottomAnimator).with(titleAnimator).with(postTimeAnimator).with(fromAnimator);
                
            }
            
            animatorSet.setDuration(350);
            animatorSet.start();
        }
    }
    
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The listener sees the new position before ScrollView handles the change.
        if(null != scrollListener)
        {
            scrollListener.onScroll(l, t, oldl, oldt);
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }
    
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Logger.d(TAG, "onTouch");
        // Only logs and returns false, so the touch is never consumed here.
        return false;
    }
    
    public void setOnScrollListener(OnScrollListener listener)
    {
        this.scrollListener = listener;
    }
    
    public void setOnScrollStateChangedListener(OnScrollStateChangedListener listener)
    {
        this.scrollStateListener = listener;
    }
    
}
