/*
 * Draws a horizontal divider under each visible RecyclerView row, inset from both sides by a fixed
 * padding, and leaves out rows that sit at an ad slot the adapter lists for deletion. The
 * constructor loads the theme's list divider drawable, tints it with a color and stores the extra
 * size and padding. For each attached child, drawVertical asks isDecorated whether to draw.
 * isDecorated searches the deletion list of a sectionable ad adapter, which is either set directly
 * on the RecyclerView or wrapped in a WrapperRecyclerAdapter.
 */
package es.telvaro.gazzanet.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdItem;
import com.ue.projects.framework.uecollections.adapters.SectionablePublicidadRecyclerAdapter;
import com.ue.projects.framework.uecollections.adapters.SectionablePublicidadWithCustomViewsAdapter;
import com.ue.projects.framework.uecollections.adapters.WrapperRecyclerAdapter;
import com.ue.projects.framework.uecoreeditorial.holders.item_decorator.DividerItemDecoration;

/**
 * Divisor con padding
 */
public class DividerItemDecorationWithPadding extends DividerItemDecoration {
    /**
     * Only one attribute is requested, so the divider drawable is at index 0 of the styled
     * attributes.
     */
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    /**
     * Holds the theme's list divider, tinted in the constructor, or null when the theme defines
     * none.
     */
    private Drawable mDivider;
    /**
     * Pixels trimmed from both the left and right ends of each divider, on top of the
     * RecyclerView's own padding.
     */
    private int mPadding;

    /**
     * Extra height added to the drawable's intrinsic height when its bounds are set.
     */
    private int dividerSize;


    public DividerItemDecorationWithPadding(Context context, int orientation, int drawable, int dividerSize, int padding) {
        super(context, orientation, drawable, dividerSize);
        // The drawable must be read before a.recycle() below, since the TypedArray is not used
        // after it is recycled.
        TypedArray a = context.obtainStyledAttributes(ATTRS);
        mDivider = a.getDrawable(0);
        // The resource id passed as drawable is resolved as a color here, and the tint is applied
        // only when the theme supplies a divider.
        if(mDivider != null) mDivider.setColorFilter(context.getResources().getColor(drawable), PorterDuff.Mode.SRC_OVER);
        this.dividerSize = dividerSize;
        a.recycle();
        setOrientation(orientation);

        mPadding = padding;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent) {
        super.onDraw(c, parent);
    }

    @Override
    public void drawVertical(Canvas c, RecyclerView parent) {
        // Example: width 1080, parent paddings 16 each and mPadding 24 give left 40 and right
        // 1040.
        final int left = parent.getPaddingLeft() + mPadding;
        final int right = parent.getWidth() - parent.getPaddingRight() - mPadding;

        // Only children currently attached are visited, so rows that are off screen get no divider
        // work.
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            if (isDecorated(child, parent)) {
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // Adding the rounded translationY keeps the divider under a row while it is
                // animating. Example: bottom 300, margin 8 and translation 2.4 give top 310.
                final int top = child.getBottom() + params.bottomMargin +
                        Math.round(child.getTranslationY());
                // Example: intrinsic height 2 and dividerSize 4 make the divider 6 pixels tall.
                final int bottom = top + mDivider.getIntrinsicHeight() + dividerSize;
                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);
            }
        }
    }

    /**
     * Remove dividers
     */
    @Override
    protected boolean isDecorated(View view, RecyclerView parent) {
        // This is the position in the adapter set on the RecyclerView, so when that adapter is a
        // wrapper, it is the wrapper's position that gets matched.
        int position = parent.getChildAdapterPosition(view);
        // Inside a wrapper, the custom-views adapter is checked first, then the plain sectionable
        // adapter.
        if (parent.getAdapter() instanceof WrapperRecyclerAdapter) {
            if (((WrapperRecyclerAdapter) parent.getAdapter()).getWrappedAdapter() instanceof SectionablePublicidadWithCustomViewsAdapter) {
                SectionablePublicidadWithCustomViewsAdapter sectionableAdapter = (SectionablePublicidadWithCustomViewsAdapter) ((WrapperRecyclerAdapter) parent.getAdapter()).getWrappedAdapter();
                // An empty deletion list skips the loop and falls through to true.
                if (sectionableAdapter != null && sectionableAdapter.getHuecosToDelete()
                        .size() > 0) {
                    for (int i = 0; i < sectionableAdapter.getHuecosToDelete()
                            .size(); i++) {
                        // Each entry is cast to UEAdItem. The first entry whose position equals
                        // this row's position removes the divider.
                        if (((UEAdItem) sectionableAdapter.getHuecosToDelete()
                                .get(i))
                                .getPosition() == position) {
                            return false;
                        }
                    }
                }
            } else if (((WrapperRecyclerAdapter) parent.getAdapter()).getWrappedAdapter() instanceof SectionablePublicidadRecyclerAdapter) {
                SectionablePublicidadRecyclerAdapter sectionableAdapter = (SectionablePublicidadRecyclerAdapter) ((WrapperRecyclerAdapter) parent.getAdapter()).getWrappedAdapter();
                if (sectionableAdapter != null && sectionableAdapter.getHuecosToDelete()
                        .size() > 0) {
                    for (int i = 0; i < sectionableAdapter.getHuecosToDelete()
                            .size(); i++) {
                        if (((UEAdItem) sectionableAdapter.getHuecosToDelete()
                                .get(i))
                                .getPosition() == position) {
                            return false;
                        }
                    }
                }
            }
        } else if (parent.getAdapter() instanceof SectionablePublicidadRecyclerAdapter) {
            SectionablePublicidadRecyclerAdapter sectionableAdapter = (SectionablePublicidadRecyclerAdapter) parent.getAdapter();
            if (sectionableAdapter != null && sectionableAdapter.getHuecosToDelete()
                    .size() > 0) {
                for (int i = 0; i < sectionableAdapter.getHuecosToDelete()
                        .size(); i++) {
                    if (((UEAdItem) sectionableAdapter.getHuecosToDelete()
                            .get(i))
                            .getPosition() == position) {
                        return false;
                    }
                }
            }
        }
        // Reached when no ad slot matches or the adapter has no deletion list to check.
        return true;

    }
}
