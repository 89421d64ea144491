/*
 * Gesture callbacks that write a SwipeLayout's opened flag: every down clears it and a qualifying
 * fling sets it.
 */
package com.quatelix.discovery.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

class SlideGestureListener extends GestureDetector.SimpleOnGestureListener{
    final SwipeLayout swipeLayout;
    SlideGestureListener(SwipeLayout swipeLayout){
        super();
        this.swipeLayout = swipeLayout;
    }
    @Override
    public boolean onDown(MotionEvent e) {
        swipeLayout.opened = false;
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY) {
        // Needs a leftward travel (e1.x minus e2.x) above flingDistance, for example 300 to 100
        // gives 200, and a velocityX below flingVelocity.
        if( (e1.getX() - e2.getX()) > swipeLayout.flingDistance
                && velocityX < swipeLayout.flingVelocity){
            swipeLayout.opened = true;
        }
        return super.onFling(e1, e2, velocityX, velocityY);
    }
    
}
