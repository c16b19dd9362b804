/*
 * A ViewPager that catches IllegalArgumentException from the superclass's touch interception,
 * prints the stack trace and returns false. A touch that makes the superclass throw is then
 * treated as not intercepted and continues to the child views.
 */
package com.zalrorio.multitaskingpro;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class HackyViewPager extends ViewPager {
    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent( MotionEvent event ) {
        boolean result = false;
        try {
            result = super.onInterceptTouchEvent( event );
        } catch ( IllegalArgumentException Ex ) {
            Ex.printStackTrace();
            result = false;
        }
        return result;
    }
}
