/*
 * Extends ListView to report scroll changes and detect when scrolling has stopped after a touch
 * gesture. Each scroll change is forwarded to the registered listener. When a touch is released or
 * cancelled, the view polls its vertical scroll offset every CHECK_TIME milliseconds and reports
 * scroll end once two samples match. The listener must be set first, because its setter builds the
 * polling task.
 */
package com.ue.projects.framework.uecoreeditorial.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class ListViewObservable extends ListView {

    /**
     * Milliseconds between scroll offset samples while waiting for motion to stop.
     */
    private static final int CHECK_TIME = 100;

    private Runnable scrollEndTask;

    private int lastPosition;
    private OnListViewObservableEventListener mListener;

    public ListViewObservable(Context context) {
        super(context);
    }

    public ListViewObservable(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListViewObservable(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ListViewObservable(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    public void setOnListViewObservableEventListener(OnListViewObservableEventListener listener){
        mListener = listener;
        // Example: the offset is 300 at release and 340 after 100 ms, so 340 is stored and the
        // task reposts itself; if the next sample is also 340, onScrollEnd fires.
        scrollEndTask = new Runnable() {
            public void run() {
                int newPosition = computeVerticalScrollOffset();
                if (lastPosition == newPosition) {
                    mListener.onScrollEnd();
                } else {
                    lastPosition = computeVerticalScrollOffset();
                    postDelayed(scrollEndTask, CHECK_TIME);
                }
            }
        };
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
                // Polling starts only on release or cancel, so a fling keeps being sampled until
                // it settles; the event still reaches super.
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
        // This baseline makes the first check compare against the offset at release.
        lastPosition = computeVerticalScrollOffset();
        postDelayed(scrollEndTask, CHECK_TIME);
    }

    public interface OnListViewObservableEventListener{
        void onScrollChanged(int l, int t, int oldl, int oldt);
        void onScrollEnd();
    }
}
