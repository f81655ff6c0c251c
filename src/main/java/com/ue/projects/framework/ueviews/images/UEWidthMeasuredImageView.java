/*
 * ImageView whose height follows its drawable's aspect ratio at the measured width; it then
 * reports height divided by width to an optional UEMeasuredListener, which UEGifView uses to size
 * its web view.
 */
package com.ue.projects.framework.ueviews.images;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ue.projects.framework.ueviews.gif.UEMeasuredListener;

public class UEWidthMeasuredImageView extends ImageView {

    private UEMeasuredListener mListener;

    public UEWidthMeasuredImageView(Context context) {
        super(context);
    }

    public UEWidthMeasuredImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UEWidthMeasuredImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public UEWidthMeasuredImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final Drawable drawable = getDrawable();
        // With no drawable, or one without a positive intrinsic size, the size from
        // super.onMeasure stands and nothing is reported.
        if (drawable == null) {
            return;
        }
        final int drawableWidth = drawable.getIntrinsicWidth();
        final int drawableHeight = drawable.getIntrinsicHeight();
        if (drawableWidth <= 0 || drawableHeight <= 0) {
            return;
        }
        final int measuredWidth = getMeasuredWidth();
        // Multiplying in double before dividing avoids integer truncation; for example, width 1000
        // with a 400x300 drawable gives 750.
        final int newMeasuredHeight = (int) Math.ceil( (double) measuredWidth * drawableHeight / drawableWidth );
        setMeasuredDimension(measuredWidth, newMeasuredHeight);
        if (mListener != null) {
            mListener.setSize((double)newMeasuredHeight / measuredWidth);
        }
    }

    public void setListener(UEMeasuredListener l) {
        mListener = l;
    }
}
