package com.quatelix.discovery.widget;

import android.support.v4.view.PagerAdapter;
import android.view.View;

/**
 * {@link PagerAdapter} that also exposes the view of a given position.
 */
public abstract class ItemPagerAdapter extends PagerAdapter {
    /**
     * Subclasses decide how a page position maps to its view.
     */
    public abstract View getItem(int position);
}
