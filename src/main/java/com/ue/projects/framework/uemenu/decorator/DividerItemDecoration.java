/*
 * Draws a divider after each child of a RecyclerView and reserves space for it, in either a
 * vertical or a horizontal list. The divider is the theme's android listDivider drawable, tinted
 * with a colour resource and thickened by a fixed number of pixels. getItemOffsets leaves room
 * after every item but the last. onDraw then paints the drawable into that gap for each attached
 * child, choosing the axis from the orientation given at construction.
 */
package com.ue.projects.framework.uemenu.decorator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    public static final int    HORIZONTAL_LIST = 0;
    public static final int      VERTICAL_LIST = 1;
    /**
     * Attribute array used to read the theme's list divider drawable at index 0.
     */
    private static final int[]        ATTRS = new int[] { android.R.attr.listDivider };
    private Drawable               mDivider;
    private int dividerSize;
    private int mOrientation;

    /**
     * color is a colour resource id, resolved through getResources().getColor. dividerSizeInPx is
     * added on top of the drawable's own intrinsic size.
     */
    public DividerItemDecoration(Context context, int orientation, int color, int dividerSizeInPx) {
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        mDivider = a.getDrawable(0);
        if(mDivider != null) {
            mDivider.setColorFilter(context.getResources().getColor(color), PorterDuff.Mode.SRC_OVER);
        }
        this.dividerSize = dividerSizeInPx;
        // The TypedArray is released once the drawable has been read from it.
        a.recycle();
        setOrientation(orientation);
    }

    public void setOrientation(int orientation) {
        if (orientation != HORIZONTAL_LIST && orientation != VERTICAL_LIST) {
            throw new IllegalArgumentException("invalid orientation");
        }
        mOrientation = orientation;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent){
        if (mOrientation == VERTICAL_LIST) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    /**
     * The divider spans the parent's width minus its horizontal padding. For each child it starts
     * below the bottom margin and follows any Y translation. For example, bottom 100, bottomMargin
     * 4 and translationY 0.6 give top 105; with an intrinsic height of 2 and dividerSize 1, the
     * bottom is 108.
     */
    public void drawVertical(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int top = child.getBottom() + params.bottomMargin + Math.round(ViewCompat.getTranslationY(child));
            final int bottom = top + mDivider.getIntrinsicHeight() + dividerSize;
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

    public void drawHorizontal(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                    child.getLayoutParams();
            final int left = child.getRight() + params.rightMargin + Math.round(ViewCompat.getTranslationX(child));
            final int right = left + mDivider.getIntrinsicHeight() + dividerSize;
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

    /**
     * Receives the adapter position. The last position gets no offset, so no trailing gap follows
     * the list. Other items get a bottom inset (vertical) or a right inset (horizontal) of the
     * drawable's intrinsic size plus dividerSize.
     */
    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        // We can supply forced insets for each item view here in the Rect
        if(itemPosition != parent.getAdapter().getItemCount() -1) {
            if (mOrientation == VERTICAL_LIST) {
                outRect.set(0, 0, 0, mDivider.getIntrinsicHeight() + dividerSize);
            } else {
                outRect.set(0, 0, mDivider.getIntrinsicWidth() + dividerSize, 0);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The base ItemDecoration implementation forwards to the position-based overload above
        // with the view's layout position, so that overload fills outRect first. isDecorated can
        // then clear it.
        super.getItemOffsets(outRect, view, parent, state);
        if (!isDecorated(view, parent)) {
            outRect.setEmpty();
        }
    }

    /**
     * Hook for subclasses to exclude single views from the reserved gap; here every view keeps it.
     */
    protected boolean isDecorated(final View view, final RecyclerView parent) {
        return true;
    }
}
