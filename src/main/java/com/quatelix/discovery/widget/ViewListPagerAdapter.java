package com.quatelix.discovery.widget;

import android.view.View;
import android.view.ViewGroup;

import java.util.Arrays;
import java.util.List;

/**
 * @description View List Pager Adapter
 */
public class ViewListPagerAdapter extends ItemPagerAdapter {
    /**
     * The varargs constructor wraps the array in a fixed-size list, so adding or removing entries
     * throws UnsupportedOperationException.
     */
    public List<View> list;

    public ViewListPagerAdapter(List<View> list) {
        this.list  = list;
    }

    public ViewListPagerAdapter(View... views) {
        this(Arrays.asList(views));
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Each view is its own page key, so a view must not appear twice or already have a parent.
        container.addView(list.get(position), 0);
        return list.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public View getItem(int position) {
        return list.get(position);
    }
}
