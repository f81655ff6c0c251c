/*
 * A RecyclerView that, after drawing its children, paints a bitmap of the current section header
 * pinned at the top. This only happens when the layout manager is a LinearLayoutManager and the
 * adapter is a SectionableRecyclerAdapter. dispatchDraw takes the header either from the first
 * visible child, when that child is a section, or from a view the adapter builds for the preceding
 * section. It caches that bitmap with its adapter position and crops it upward as the next header
 * slides in, and setAdapter clears that cache. Separately, onTouchEvent compares the first visible
 * item between touch events to report scroll direction to an optional listener.
 */
package com.ue.projects.framework.uecollections.recyclers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ue.projects.framework.uecollections.adapters.SectionableRecyclerAdapter;

public class SectionableRecyclerView extends RecyclerView
{

	/**
	 * Snapshot of the pinned header, null when none is captured; it always goes together with
	 * lastHeaderPaintedPosition.
	 */
	private Bitmap lastHeaderBitmap;
	private Paint paint;

	// This is to reduce redrawings when it is not needed
	private int lastHeaderPaintedPosition = -1;

	public SectionableRecyclerView(Context context)
	{
		super(context);
		init();
	}

	public SectionableRecyclerView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	public SectionableRecyclerView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * Shared by every constructor; the paint smooths the bitmap drawn in dispatchDraw.
	 */
	private void init()
	{
		this.paint = new Paint();
		this.paint.setAntiAlias(true);
		this.paint.setFilterBitmap(true);
		this.paint.setDither(true);
	}

	@Override
	public void setAdapter(Adapter adapter)
	{
		// Dropping the cache and position stops a header from the old adapter being matched
		// against the new adapter's positions.
		if(lastHeaderBitmap != null)
			lastHeaderBitmap.recycle();
		lastHeaderBitmap = null;
		lastHeaderPaintedPosition = -1;

		super.setAdapter(adapter);
	}

	@Override
	protected void dispatchDraw(Canvas canvas)
	{
		// Children draw first so the header bitmap lands on top of them.
		super.dispatchDraw(canvas);

		if(getLayoutManager() instanceof LinearLayoutManager)
		{

			int firstVisiblePosition = ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition();
			if(getAdapter() instanceof SectionableRecyclerAdapter)
			{
				SectionableRecyclerAdapter adapter = (SectionableRecyclerAdapter) getAdapter();
				// The first visible item is itself a new header, so its child view is snapshotted
				// and drawn at its own top, clamped to 0; a child top of -12 draws at 0.
				if(adapter.isSection(firstVisiblePosition) && firstVisiblePosition != lastHeaderPaintedPosition)
				{
					View v = getChildAt(0);
					if(v != null)
					{
						v.setDrawingCacheEnabled(true);
						v.destroyDrawingCache();
						v.buildDrawingCache();
						lastHeaderBitmap = v.getDrawingCache();
						lastHeaderPaintedPosition = firstVisiblePosition;
						int top = getChildAt(0).getTop();
						canvas.drawBitmap(lastHeaderBitmap, getPaddingLeft(), top >= 0 ? top : 0, paint);
					}
				} else
				{
					// A header is cached and the list has not scrolled back above it, so the cache
					// is reused or refreshed.
					if(firstVisiblePosition >= lastHeaderPaintedPosition && lastHeaderPaintedPosition != -1 && lastHeaderBitmap != null && !lastHeaderBitmap.isRecycled())
					{
						// The first visible item now belongs to another section, so the bitmap is
						// rebuilt from the adapter's view; a negative position keeps the old one.
						if(adapter.getPreviousSectionPosition(firstVisiblePosition) != lastHeaderPaintedPosition)
						{
							View v = adapter.getPreviousSectionView(firstVisiblePosition, this);
							int pos = adapter.getPreviousSectionPosition(firstVisiblePosition);
							lastHeaderPaintedPosition = pos < 0 ? lastHeaderPaintedPosition : pos;
							if(v != null)
							{
								v.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
								v.setDrawingCacheEnabled(true);
								// The view is measured exactly at the inner width with free height
								// and laid out at the origin, so its drawing cache has a size
								// while unattached.
								v.measure(MeasureSpec.makeMeasureSpec(getWidth() - getPaddingRight() - getPaddingLeft(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
								v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
								v.destroyDrawingCache();
								v.buildDrawingCache();
								lastHeaderBitmap = v.getDrawingCache();
							}
						}

						// Look for the next section header that pushes the pinned header up
						int i = 0;
						boolean lastSection = true;
						// Walks children from index 0 and stops at a header other than the pinned
						// one, leaving lastSection true and i on it. It also stops on running out
						// of children or on a child reaching the header's height, which sets
						// lastSection false.
						while(lastSection)
						{
							if(adapter.isSection(firstVisiblePosition + i) && firstVisiblePosition + i != lastHeaderPaintedPosition)
							{
								break;
							} else
							{
								if(i + 1 >= getChildCount() || getChildAt(i).getBottom() >= lastHeaderBitmap.getHeight())
									lastSection = false;
								else
									i++;
							}
						}
						if(i == 0)
						{
							int top = lastSection ? getChildAt(i).getTop() : 0;
							canvas.drawBitmap(lastHeaderBitmap, getPaddingLeft(), top >= 0 ? top : 0, paint);
						} else
						{
							int top = lastSection ? getChildAt(i).getTop() : 0;
							// bottom is how far the incoming header overlaps the pinned one, and
							// that many rows are cropped off the bitmap's top. With height 80 and
							// next top 50, bottom is 30, so rows 30–80 draw into 0–50. With no
							// incoming header, bottom is 0 and the whole bitmap draws.
							int bottom = top == 0 && !lastSection ? 0 : lastHeaderBitmap.getHeight() - top;
							if(bottom >= 0)
								;
							else
								bottom = 0;
							canvas.drawBitmap(lastHeaderBitmap, new Rect(0, bottom, lastHeaderBitmap.getWidth(), lastHeaderBitmap.getHeight()), new Rect(getPaddingLeft(), 0, lastHeaderBitmap.getWidth() + getPaddingLeft(), lastHeaderBitmap.getHeight() - bottom), paint);
						}
					} else
					{
						// Without a usable cache, or when scrolled above it, the header is always
						// rebuilt; a header right after the first item supplies the overlap top.
						int top;
						if(adapter.isSection(firstVisiblePosition + 1) && getChildAt(1) != null)
							top = getChildAt(1).getTop();
						else
							top = 0;
						View v = adapter.getPreviousSectionView(firstVisiblePosition, this);
						int pos = adapter.getPreviousSectionPosition(firstVisiblePosition);
						lastHeaderPaintedPosition = pos < 0 ? lastHeaderPaintedPosition : pos;
						if(v != null)
						{
							v.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
							v.setDrawingCacheEnabled(true);
							v.measure(MeasureSpec.makeMeasureSpec(getWidth() - getPaddingRight() - getPaddingLeft(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
							v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
							v.destroyDrawingCache();
							v.buildDrawingCache();
							lastHeaderBitmap = v.getDrawingCache();
							int bottom = top == 0 ? 0 : lastHeaderBitmap.getHeight() - top;
							if(bottom >= 0)
								;
							else
								bottom = 0;
							canvas.drawBitmap(lastHeaderBitmap, new Rect(0, bottom, lastHeaderBitmap.getWidth(), lastHeaderBitmap.getHeight()), new Rect(getPaddingLeft(), 0, lastHeaderBitmap.getWidth() + getPaddingLeft(), lastHeaderBitmap.getHeight() - bottom), paint);
						} else
						{
							// With no preceding section view, the cache is cleared so nothing is
							// pinned.
							lastHeaderBitmap = null;
							lastHeaderPaintedPosition = -1;
						}

					}
				}
			}
		}
	}

	public static interface SectionableListViewListener
	{
		/**
		 * up is true when the list moves toward earlier items, false toward later ones.
		 */
		void onScroll(boolean up);
	}

	private SectionableListViewListener listener;

	/**
	 * Reference first position and its child's top, compared on each touch event; downY is the
	 * gesture's start Y, or null between gestures.
	 */
	private int lastFirstPosition = -1;
	private int lastFirstElementOffset = -1;
	private Float downY;

	public void setListener(SectionableListViewListener l)
	{
		this.listener = l;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if(listener != null)
		{
			if(getLayoutManager() instanceof LinearLayoutManager)
			{
				int first = ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition();
				int last = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
				View c = getChildAt(0);
				if(c == null)
				{
					return super.onTouchEvent(event);
				}
				int top = c.getTop();
				// The -1 pair marks no baseline yet, so the first touch only records one.
				if(lastFirstElementOffset == -1 && lastFirstPosition == -1)
				{
					lastFirstPosition = first;
					lastFirstElementOffset = top;
				}
				if(event.getAction() == MotionEvent.ACTION_DOWN)
				{
					downY = event.getY();
				} else if(event.getAction() == MotionEvent.ACTION_UP)
				{
					downY = null;
				} else if(event.getAction() == MotionEvent.ACTION_MOVE)
				{
					if(downY == null)
						downY = event.getY();
				}

				// A change of first position decides direction (larger means false) and resets the
				// offset baseline.
				if(first != lastFirstPosition)
				{
					if(first > lastFirstPosition)
					{
						listener.onScroll(false);
					} else
					{
						listener.onScroll(true);
					}
					lastFirstElementOffset = top;
					lastFirstPosition = first;
				} else
				{
					// For the same first item, a top shift over 10 px decides direction; a top
					// going from -20 to -35 reports false.
					if(Math.abs(top - lastFirstElementOffset) > 10)
					{
						if(top > lastFirstElementOffset)
						{
							listener.onScroll(true);
						} else
						{
							listener.onScroll(false);
						}
						lastFirstElementOffset = top;
					} else
					{
						// On the last item the content may not move, so finger travel over 10 px
						// from downY decides, and downY resets after each report.
						if(last == getAdapter().getItemCount() - 1 && downY != null)
						{
							float nD = event.getY();
							if(downY - nD > 10)
							{
								listener.onScroll(false);
								downY = event.getY();
							} else if(downY - nD < -10)
							{
								listener.onScroll(true);
								downY = event.getY();
							}
						}
					}
				}
			} else
			{
				return super.onTouchEvent(event);
			}
		}
		// Every event still reaches RecyclerView so scrolling works normally.
		return super.onTouchEvent(event);
	}

}
