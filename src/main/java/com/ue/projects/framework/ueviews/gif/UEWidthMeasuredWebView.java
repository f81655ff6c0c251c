/*
 * WebView whose height is its measured width times a ratio, so the page box keeps a set aspect;
 * UEGifView sets that ratio from its preview image.
 */
package com.ue.projects.framework.ueviews.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class UEWidthMeasuredWebView extends WebView {

    /**
     * Height divided by width; 1 gives a square until setRatio is called.
     */
    private double mRatio = 1d;

    public UEWidthMeasuredWebView(Context context) {
        super(context);
    }

    public UEWidthMeasuredWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UEWidthMeasuredWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public UEWidthMeasuredWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public UEWidthMeasuredWebView(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
        super(context, attrs, defStyleAttr, privateBrowsing);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int measuredWidth = getMeasuredWidth();
        // Width comes from the parent specs, but height ignores them; for example, 1000 wide at
        // 0.5625 gives ceil(562.5)=563.
        final int newMeasuredHeight = (int) Math.ceil(measuredWidth * mRatio);
        setMeasuredDimension(measuredWidth, newMeasuredHeight);
    }

    /**
     * The new height applies on the next measure pass.
     */
    public void setRatio(double ratio) {
        mRatio = ratio;
        invalidate();
    }
}
