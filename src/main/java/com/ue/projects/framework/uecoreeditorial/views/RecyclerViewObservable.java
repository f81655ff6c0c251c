/*
 * Forwards the RecyclerView's scroll deltas to a listener as absolute positions that it
 * accumulates itself. After a touch is released or cancelled, it polls that accumulated offset
 * every CHECK_TIME milliseconds until it stops changing, then reports the end of the scroll. The
 * listener setter builds the polling task, and the touch handler starts polling only when a
 * listener is set.
 */
package com.ue.projects.framework.uecoreeditorial.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewObservable extends RecyclerView {

    private static final int CHECK_TIME = 100;

    private Runnable scrollEndTask;
    /**
     * Running vertical offset built by summing each dy from onScrolled, starting at 0; it is not
     * read back from the view, so setCurrentScroll overwrites it directly.
     */
    private int currentScroll;

    private int lastPosition;
    private OnScrollRecyclerObservableEventListener mListener;

    public RecyclerViewObservable(Context context) {
        super(context);
    }

    public RecyclerViewObservable(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerViewObservable(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        currentScroll = 0;
    }

    public void setOnScrollRecyclerObservableEventListener(OnScrollRecyclerObservableEventListener listener){
        mListener = listener;
        scrollEndTask = new Runnable() {
            public void run() {
                // Reads the accumulated offset rather than getScrollY, so an end is detected only
                // once onScrolled stops changing it.
                int newPosition = currentScroll;
                if (lastPosition == newPosition) {
                    mListener.onScrollEnd();
                } else {
                    lastPosition = currentScroll;
                    postDelayed(scrollEndTask, CHECK_TIME);
                }
            }
        };
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if(mListener!=null)
            mListener.onScrollChanged(0, currentScroll+dy, 0, currentScroll);

        currentScroll+=dy;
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
        // Baseline taken at release; the first check runs CHECK_TIME milliseconds later against
        // it.
        lastPosition = currentScroll;
        postDelayed(scrollEndTask, CHECK_TIME);
    }

    public int getCurrentScroll() {
        return currentScroll;
    }

    /**
     * These setters let callers reset or restore the accumulated offset and the polling baseline.
     */
    public void setCurrentScroll(int currentScroll) {
        this.currentScroll = currentScroll;
    }

    public int getLastPosition() {
        return lastPosition;
    }

    public void setLastPosition(int lastPosition) {
        this.lastPosition = lastPosition;
    }

    public interface OnScrollRecyclerObservableEventListener{
        void onScrollChanged(int l, int t, int oldl, int oldt);
        void onScrollEnd();
    }
}
