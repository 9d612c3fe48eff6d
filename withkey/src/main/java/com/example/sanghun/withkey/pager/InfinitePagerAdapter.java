package com.example.sanghun.withkey.pager;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Repeats the pages of another adapter many times over, so that the strip can be swiped on in
 * either direction. Virtual page p shows real page p % getRealCount().
 */
public class InfinitePagerAdapter extends PagerAdapter {
    /**
     * How often the real pages repeat. Small enough that a page offset times the view's width
     * stays within int range.
     */
    private static final int ROUNDS = 1000;
    private PagerAdapter adapter;

    public InfinitePagerAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
    }

    public int getRealCount() {
        return adapter.getCount();
    }

    @Override
    public int getCount() {
        return getRealCount() * ROUNDS;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return adapter.instantiateItem(container, position % getRealCount());
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        adapter.destroyItem(container, position % getRealCount(), object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return adapter.isViewFromObject(view, object);
    }
}
