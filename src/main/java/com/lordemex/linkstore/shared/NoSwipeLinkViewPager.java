/*
 * A ViewPager whose touch handlers decline every event, so dragging never changes its page while
 * child views still get their touches.
 */
package com.lordemex.linkstore.shared;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class NoSwipeLinkViewPager extends ViewPager {

    /**
     * Final and set false by the constructor, so swiping stays off for the pager's whole life.
     */
    public final boolean swipeEnabled;

    public NoSwipeLinkViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        swipeEnabled = false;
    }

    /**
     * Returning false keeps the pager from taking drags away from its child views.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (this.swipeEnabled)
            return super.onInterceptTouchEvent(event);
        return false;
    }

    /**
     * Returning false leaves the event unconsumed, so no page drag starts.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (this.swipeEnabled)
            return super.onTouchEvent(event);
        return false;
    }
}
