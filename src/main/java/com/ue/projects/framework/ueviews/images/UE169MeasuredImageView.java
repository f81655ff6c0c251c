/*
 * ImageView whose height is forced to 16:9 of its measured width once it holds a drawable with a
 * positive intrinsic size, and which reports the resulting ratio to an optional
 * UEMeasuredListener. An extra scale mode, read from the otherScaleType attribute or set by
 * setOtherScaleType, picks either top-anchored cropping or the platform CENTER_CROP. Top-anchored
 * cropping is built by hand in setFrame through the image matrix.
 */
package com.ue.projects.framework.ueviews.images;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ue.projects.framework.ueviews.R;
import com.ue.projects.framework.ueviews.gif.UEMeasuredListener;

public class UE169MeasuredImageView extends ImageView {

    /**
     * Values of otherScaleType; 0 or any other value keeps the ImageView's own scale type.
     */
    public static final int CROP_TOP = 1;
    public static final int CROP_CENTER = 2;

    private UEMeasuredListener mListener;
    private int scaleCustomType = 0;

    public UE169MeasuredImageView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public UE169MeasuredImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public UE169MeasuredImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    public UE169MeasuredImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr){
        TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.UE169MeasuredImageView, defStyleAttr, 0);
        if (a == null) {
            return;
        }

        scaleCustomType = a.getInt(R.styleable.UE169MeasuredImageView_otherScaleType, 0);

        // CROP_TOP needs MATRIX so that the matrix built in setFrame is used as is.
        if(scaleCustomType == CROP_TOP){
            setScaleType(ScaleType.MATRIX);
        }else if(scaleCustomType == CROP_CENTER){
            setScaleType(ScaleType.CENTER_CROP);
        }

        a.recycle();
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        // Runs on each layout before super.setFrame, using the measured size minus padding, so the
        // matrix matches the size the view is about to take.
        if(scaleCustomType == CROP_TOP && getDrawable() != null){
            //Crop the image to the top
            Matrix matrix = getImageMatrix();
            float scale;
            final int viewWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
            final int viewHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
            final int drawableWidth = getDrawable().getIntrinsicWidth();
            final int drawableHeight = getDrawable().getIntrinsicHeight();

            // Compares aspect ratios by cross-multiplying instead of dividing: a drawable wider
            // than the view is scaled to fill the height, otherwise to fill the width. For a
            // 1600x900 view, an 800x800 drawable scales by 2 to 1600x1600 and its bottom is cut; a
            // 2000x500 one scales by 1.8 to 3600x900 and its right side is cut.
            if (drawableWidth * viewHeight > drawableHeight * viewWidth) {
                scale = (float) viewHeight / (float) drawableHeight;
            } else {
                scale = (float) viewWidth / (float) drawableWidth;
            }

            // The matrix only scales and never translates, so the image stays pinned to the
            // top-left corner.
            matrix.setScale(scale, scale);
            setImageMatrix(matrix);
        }

        return super.setFrame(l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final Drawable drawable = getDrawable();
        // Without a drawable, or with one of unknown size, the size from super.onMeasure stands
        // and no ratio is reported.
        if (drawable == null) {
            return;
        }
        final int drawableWidth = drawable.getIntrinsicWidth();
        final int drawableHeight = drawable.getIntrinsicHeight();
        if (drawableWidth <= 0 || drawableHeight <= 0) {
            return;
        }
        final int measuredWidth = getMeasuredWidth();
        // For example, width 1080 gives ceil(607.5)=608, and the listener gets 608/1080.
        final int newMeasuredHeight = (int) Math.ceil( measuredWidth * 9d / 16d );
        setMeasuredDimension(measuredWidth, newMeasuredHeight);
        if (mListener != null) {
            mListener.setSize((double)newMeasuredHeight / measuredWidth);
        }
    }

    /**
     * Applies the same mapping as init; for CROP_TOP the matrix is built at the next setFrame.
     */
    public void setOtherScaleType(int crop) {
        scaleCustomType = crop;

        if(scaleCustomType == CROP_TOP){
            setScaleType(ScaleType.MATRIX);
        }else if(scaleCustomType == CROP_CENTER){
            setScaleType(ScaleType.CENTER_CROP);
        }
    }

    public void setListener(UEMeasuredListener l) {
        mListener = l;
    }
}
