package com.example.sanghun.withkey.pager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * A ViewPager over an InfinitePagerAdapter that speaks in real pages: getCurrentItem gives 0 to
 * count-1, and setCurrentItem(n) selects real page n in the current round.
 */
public class InfiniteViewPager extends ViewPager {

    public InfiniteViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Stands on real page 0 in the middle round, with room to swipe either way.
     */
    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        int rounds = adapter.getCount() / getRealCount();
        super.setCurrentItem(rounds / 2 * getRealCount());
    }

    @Override
    public int getCurrentItem() {
        return super.getCurrentItem() % getRealCount();
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(super.getCurrentItem() - getCurrentItem() + item);
    }

    private int getRealCount() {
        return ((InfinitePagerAdapter) getAdapter()).getRealCount();
    }
}
