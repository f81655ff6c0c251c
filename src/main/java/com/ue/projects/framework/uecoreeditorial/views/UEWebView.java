/*
 * A WebView that, below API level 23, is built on a context created from an empty Configuration.
 * It also controls parent interception: multi-touch gestures and over-scrolls keep events in the
 * web view, and single-finger touches let the parent take them again.
 */
package com.ue.projects.framework.uecoreeditorial.views;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class UEWebView extends WebView {

    public UEWebView(Context context) {
        super(getFixedContext(context));
    }

    public UEWebView(Context context, AttributeSet attrs) {
        super(getFixedContext(context), attrs);
    }

    public UEWebView(Context context, AttributeSet attrs, int defStyle) {
        super(getFixedContext(context), attrs, defStyle);
    }

    public UEWebView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(getFixedContext(context), attrs, defStyle, defStyleRes);
    }

    private static Context getFixedContext(Context context) {
        // From API 23 on, the caller's context is used unchanged.
        if (Build.VERSION.SDK_INT < 23) {
            return context.createConfigurationContext(new Configuration());
        }
        return context;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Holds the index of the pointer with id 0, or -1 when that pointer is absent; in that
        // case the parent-intercept flag is left as it was.
        int pointerId = event.findPointerIndex(0);
        if (pointerId == -1) {
            return super.onTouchEvent(event);
        }

        if (event.getPointerCount() >= 2) {
            requestDisallowInterceptTouchEvent(true);
        }
        else {
            requestDisallowInterceptTouchEvent(false);
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        // Each over-scroll callback stops ancestors from intercepting the current gesture.
        requestDisallowInterceptTouchEvent(true);
    }
}
