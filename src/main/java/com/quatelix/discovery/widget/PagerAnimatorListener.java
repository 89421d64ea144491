package com.quatelix.discovery.widget;

import android.animation.Animator;

/**
 * @description 动画监听
 */
class PagerAnimatorListener implements Animator.AnimatorListener {
    final RsCustomViewPager pager;

    PagerAnimatorListener(RsCustomViewPager pager) {
        this.pager = pager;
    }
    @Override
    public void onAnimationStart(Animator animation) {
        // empty
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // targetPage is read only when the animation ends, so it must hold the destination by
        // then.
        pager.setCurrentItem(pager.targetPage);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // empty
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        // empty
    }
}
