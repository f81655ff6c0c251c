/*
 * Extends ListView so that, when the adapter (bare or wrapped by HeaderViewListAdapter) is a
 * SectionableAdapter, the current section's header stays pinned at the top and is pushed up by the
 * next header. It also reports scroll direction from touch events. dispatchDraw draws the children
 * first, then paints a bitmap from a section view's drawing cache over them. lastHeaderBitmap and
 * lastHeaderPaintedPosition carry that bitmap and its adapter position between frames, and
 * setAdapter clears them. onTouchEvent compares the first visible position and first child's top
 * with values saved from earlier events, then calls onScroll on the listener.
 */
package com.ue.projects.framework.uecollections.lists;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ue.projects.framework.uecollections.adapters.SectionableAdapter;

public class SectionableListView extends ListView {

    /**
     * Drawing cache of the section view currently pinned; it is reused across frames until the
     * pinned section changes.
     */
    private Bitmap lastHeaderBitmap;
    /**
     * Adapter position (header views excluded) of the section held in lastHeaderBitmap; -1 means
     * none is held.
     */
    private int lastHeaderPaintedPosition = -1;
    private Paint paint;

    //Pagination
    private int lastFirstPosition = -1;
    /**
     * Top of the first child when direction was last reported; together with lastFirstPosition it
     * is the baseline for onTouchEvent, and -1 in both means no baseline yet.
     */
    private int lastFirstElementOffset = -1;
    private SectionableListViewListener listener;
    /**
     * Y of the touch that starts the current gesture, or null between gestures; used only when the
     * list is at its end.
     */
    private Float downY;


    public SectionableListView(Context context) {
        super(context);
        init();
    }

    public SectionableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SectionableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The old adapter's positions mean nothing for the new one, so the cached header is
        // dropped and the next draw rebuilds it.
        if (lastHeaderBitmap != null) {
            lastHeaderBitmap.recycle();
        }
        lastHeaderBitmap = null;
        lastHeaderPaintedPosition = -1;
        super.setAdapter(adapter);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        SectionableAdapter sectionableAdapter;
        int firstPosition = getFirstVisiblePosition();

        if (getAdapter() instanceof HeaderViewListAdapter) {
            // Positions in the SectionableAdapter exclude ListView header views, so the first
            // visible position is shifted down by their count.
            firstPosition = firstPosition -= getHeaderViewsCount();
            if (!(((HeaderViewListAdapter) getAdapter()).getWrappedAdapter() instanceof SectionableAdapter)) {
                return;
            }
            sectionableAdapter = (SectionableAdapter) ((HeaderViewListAdapter) getAdapter()).getWrappedAdapter();
        } else {
            if (!(getAdapter() instanceof SectionableAdapter)) {
                return;
            }
            sectionableAdapter = (SectionableAdapter) getAdapter();
        }

        // The first visible row is itself a new section, so its own child view is captured instead
        // of asking the adapter for one.
        if (sectionableAdapter.isSection(firstPosition) && firstPosition != lastHeaderPaintedPosition) {
            final View firstSection = getChildAt(0);
            if (firstSection != null) {
                firstSection.setDrawingCacheEnabled(true);
                firstSection.destroyDrawingCache();
                firstSection.buildDrawingCache();
                lastHeaderBitmap = firstSection.getDrawingCache();
                lastHeaderPaintedPosition = firstPosition;
                // Once the row scrolls partly above the top, its bitmap is drawn at 0, which keeps
                // the header pinned rather than scrolling away.
                int top = getChildAt(0).getTop() < 0 ? 0 : getChildAt(0).getTop();
                canvas.drawBitmap(lastHeaderBitmap, getPaddingLeft(), top, paint);
            }
        } else if (firstPosition < lastHeaderPaintedPosition
                || lastHeaderPaintedPosition == -1
                || lastHeaderBitmap == null
                || lastHeaderBitmap.isRecycled()) {
            // When the second row is a section, its top shows how far it has pushed into the
            // pinned header's space; otherwise the header is drawn whole.
            int headerY = sectionableAdapter.isSection(firstPosition + 1) && getChildAt(1) != null ? getChildAt(1).getTop() : 0;
            View nextSection = sectionableAdapter.getPreviousSectionView(firstPosition, this);
            int previousSectionPosition = sectionableAdapter.getPreviousSectionPosition(firstPosition);
            // A negative previous-section position leaves the old painted position in place rather
            // than storing it.
            lastHeaderPaintedPosition = previousSectionPosition >= 0 ? previousSectionPosition : lastHeaderPaintedPosition;
            if (nextSection != null) {
                nextSection.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                nextSection.setDrawingCacheEnabled(true);
                // The section view is not attached to the list, so it must be measured to the
                // list's inner width and laid out before its drawing cache has any content.
                nextSection.measure(
                        View.MeasureSpec.makeMeasureSpec(getWidth() - getPaddingRight() - getPaddingLeft(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                nextSection.layout(0, 0, nextSection.getMeasuredWidth(), nextSection.getMeasuredHeight());
                nextSection.destroyDrawingCache();
                nextSection.buildDrawingCache();
                lastHeaderBitmap = nextSection.getDrawingCache();
                // The top part of the bitmap, covered by the incoming header, is skipped. Example:
                // bitmap height 60 and next section top 40 give 20, so rows 20..60 are drawn into
                // 0..40.
                headerY = headerY == 0 ? 0 : lastHeaderBitmap.getHeight() - headerY;
                headerY = headerY >= 0 ? headerY : 0;
                canvas.drawBitmap(lastHeaderBitmap, new Rect(0, headerY, lastHeaderBitmap.getWidth(), lastHeaderBitmap.getHeight()),
                        new Rect(getPaddingLeft(), 0, lastHeaderBitmap.getWidth() + getPaddingLeft(), lastHeaderBitmap.getHeight() - headerY), paint);
            } else {
                // With no previous section there is nothing to pin, and the state is reset so a
                // later frame tries again.
                lastHeaderBitmap = null;
                lastHeaderPaintedPosition = -1;
            }
        } else if (lastHeaderBitmap != null && !lastHeaderBitmap.isRecycled()) {
            // The first row now belongs to a different section than the one cached, so the bitmap
            // is rebuilt before positioning.
            if (sectionableAdapter.getPreviousSectionPosition(firstPosition) != lastHeaderPaintedPosition) {
                View nextSection = sectionableAdapter.getPreviousSectionView(firstPosition, this);
                int previousSectionPosition = sectionableAdapter.getPreviousSectionPosition(firstPosition);
                lastHeaderPaintedPosition = previousSectionPosition >= 0 ? previousSectionPosition : lastHeaderPaintedPosition;
                if (nextSection != null) {
                    nextSection.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    nextSection.setDrawingCacheEnabled(true);
                    nextSection.measure(
                            View.MeasureSpec.makeMeasureSpec(getWidth() - getPaddingRight() - getPaddingLeft(), View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                    nextSection.layout(0, 0, nextSection.getMeasuredWidth(), nextSection.getMeasuredHeight());
                    nextSection.destroyDrawingCache();
                    nextSection.buildDrawingCache();
                    lastHeaderBitmap = nextSection.getDrawingCache();
                }
            }
            // Look for the next section header overlapping the pinned header
            int headerY = 0;
            boolean scanning = true;
            int i = 0;
            // Walks the children that lie under the pinned header, looking for the next section
            // row; headerY becomes that row's top.
            while (scanning) {
                if (sectionableAdapter.isSection(firstPosition + i) && firstPosition + i != lastHeaderPaintedPosition) {
                    headerY = getChildAt(i).getTop();
                    break;
                }
                // A child whose bottom is past the bitmap height cannot touch the header, so
                // scanning stops there.
                if (i + 1 < getChildCount() && getChildAt(i).getBottom() < lastHeaderBitmap.getHeight()) {
                    i++;
                } else {
                    scanning = false;
                }
            }
            int iy;
            // The first branch already handles a new section at index 0, so here the scan stopped
            // on the first child, headerY stays 0 and the header is drawn whole at the top.
            if (i == 0) {
                iy = headerY > 0 ? headerY : 0;
                canvas.drawBitmap(lastHeaderBitmap, getPaddingLeft(), iy, paint);
                return;
            }

            // If no section was found, the header is drawn whole. Otherwise the part above the
            // found row's top is cut off. Example: height 60, found top 45 gives 15, so rows
            // 15..60 fill 0..45.
            iy = headerY == 0 && !scanning ? 0 : lastHeaderBitmap.getHeight() - headerY;
            iy = iy >= 0 ? iy : 0;
            canvas.drawBitmap(lastHeaderBitmap, new Rect(0, iy, lastHeaderBitmap.getWidth(), lastHeaderBitmap.getHeight()),
                    new Rect(getPaddingLeft(), 0, lastHeaderBitmap.getWidth() + getPaddingLeft(), lastHeaderBitmap.getHeight() - iy), paint);
        }
    }

    public void setListener(SectionableListViewListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With no listener set, no baseline or gesture state is tracked and the event goes
        // straight to ListView.
        if(listener != null) {
            View child = getChildAt(0);
            int position = getFirstVisiblePosition();

            if (child == null) {
                return super.onTouchEvent(ev);
            }

            int lastChildTop = child.getTop();

            // The first touch with a visible child records the baseline, so that touch itself
            // reports nothing.
            if (lastFirstElementOffset == -1 && lastFirstPosition == -1) {
                lastFirstPosition = position;
                lastFirstElementOffset = lastChildTop;
            }

            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                downY = ev.getY();
            } else if (ev.getAction() == MotionEvent.ACTION_UP) {
                downY = null;
            } else if (ev.getAction() == MotionEvent.ACTION_MOVE && downY == null) {
                downY = ev.getY();
            }


            // A larger first visible position means the content advanced, reported as
            // onScroll(false); a smaller one reports true.
            if (position != lastFirstPosition) {
                if (position > lastFirstPosition) {
                    listener.onScroll(false);
                } else {
                    listener.onScroll(true);
                }

                lastFirstElementOffset = lastChildTop;
                lastFirstPosition = position;
            } else if (Math.abs(lastChildTop - lastFirstElementOffset) > 10) {
                if (lastChildTop > lastFirstElementOffset) {
                    listener.onScroll(true);
                } else {
                    listener.onScroll(false);
                }

                lastFirstElementOffset = lastChildTop;
            } else if (getLastVisiblePosition() == getCount() - 1) {
                //Last element fetches pagination
                if (downY != null) {
                    // At the end of the list the content cannot move, so finger travel over 10 px
                    // decides instead; upward travel reports false, and downY is reset so each
                    // further 10 px can report again.
                    if ((downY - ev.getY()) > 10) {
                        listener.onScroll(false);
                        downY = ev.getY();
                    } else if ((downY - ev.getY()) < -10) {
                        listener.onScroll(true);
                        downY = ev.getY();
                    }
                }
            }
        }

        // Every event still reaches ListView, so scrolling and clicks behave as usual whatever the
        // listener is told.
        return super.onTouchEvent(ev);

    }

    public interface SectionableListViewListener {
        void onScroll(boolean hidden);
    }
}
