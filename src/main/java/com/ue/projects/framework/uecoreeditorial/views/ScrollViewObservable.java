/*
 * Wraps ScrollView so a listener can block programmatic scrolling through isScrollEnabled, receive
 * every scroll offset change, and be told when scrolling ends after a touch is released or
 * cancelled. End detection posts a task that rereads getScrollY every CHECK_TIME milliseconds and
 * fires onScrollEnd once two consecutive readings are equal. The task is created when the listener
 * is registered.
 */
package com.ue.projects.framework.uecoreeditorial.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ScrollViewObservable extends ScrollView {

    private static final int CHECK_TIME = 100;

    private Runnable scrollEndTask;

    private int lastPosition;
    private OnScrollViewObservableEventListener mListener;

    public ScrollViewObservable(Context context) {
        super(context);
    }

    public ScrollViewObservable(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollViewObservable(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ScrollViewObservable(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    public void setOnScrollViewObservableEventListener(OnScrollViewObservableEventListener listener){
        mListener = listener;
        scrollEndTask = new Runnable() {
            public void run() {
                int newPosition = getScrollY();
                if (lastPosition == newPosition) {
                    // mListener is read when the task runs, not when it was posted, so a listener
                    // cleared in between is skipped.
                    if(mListener!=null)
                        mListener.onScrollEnd();
                } else {
                    lastPosition = getScrollY();
                    postDelayed(scrollEndTask, CHECK_TIME);
                }
            }
        };
    }

    @Override
    public void scrollTo(int x, int y) {
        // While the listener reports scrolling disabled, scrollTo calls are dropped and the offset
        // stays put; with no listener, scrolling is never blocked.
        if(mListener!=null && !mListener.isScrollEnabled())
            return;

        super.scrollTo(x, y);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if(mListener!=null)
            mListener.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if(mListener!=null)
                    startScrollCheckerTask();
                break;
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            default:
                break;
        }

        return super.onTouchEvent(ev);
    }

    private void startScrollCheckerTask() {
        // Records the offset at release so the first comparison has a baseline.
        lastPosition = getScrollY();
        postDelayed(scrollEndTask, CHECK_TIME);
    }

    public interface OnScrollViewObservableEventListener{
        boolean isScrollEnabled();
        void onScrollChanged(int l, int t, int oldl, int oldt);
        void onScrollEnd();
    }

}
