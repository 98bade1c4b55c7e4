/*
 * A ViewPager that catches IllegalArgumentException and ArrayIndexOutOfBoundsException from the
 * superclass's touch interception and logs them. Otherwise it behaves as a normal pager.
 */
package jh.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

public class CustomViewForImgPager extends ViewPager {

    public CustomViewForImgPager(Context context) {
        this(context, null);
    }

    public CustomViewForImgPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        try{
            return super.onInterceptTouchEvent(ev);
        }catch(IllegalArgumentException nfe){
            Log.i("TAG", "onInterceptTouchEvent: 多点触摸系统Bug");
        }catch(ArrayIndexOutOfBoundsException aioobe){
            Log.i("TAG", "onInterceptTouchEvent: 多点触摸系统Bug");
        }
        // Reached only after a caught exception; returning false lets the event pass on to child
        // views instead of starting a page drag.
        return false;
    }
}
