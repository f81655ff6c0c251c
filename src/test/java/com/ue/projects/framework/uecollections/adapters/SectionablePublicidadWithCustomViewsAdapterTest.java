/*
 * Subclasses the generic adapter as the list fragment does, with a text view for every row and
 * inert ad hooks. The test then checks the row kinds the adapter lays out and the mapping from
 * rows back to the news list. It also checks how WrapperRecyclerAdapter shifts every row behind
 * one header view.
 */
package com.ue.projects.framework.uecollections.adapters;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ue.projects.framework.uecmsparser.datatypes.CMSItem;
import com.ue.projects.framework.uecmsparser.datatypes.NoticiaItem;
import com.ue.projects.framework.uemenu.datatypes.CustomView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A list of news as UECMSListFragment builds it: sections, a widget and ad slots, behind a header. */
@RunWith(RobolectricTestRunner.class)
public class SectionablePublicidadWithCustomViewsAdapterTest {

    /**
     * One letter per row kind, so a whole layout compares as one char array: section, item, ad
     * slot, widget.
     */
    private static final char S = 's', I = 'i', A = 'a', W = 'w';

    /** As UECMSListFragment.CMSListArrayAdapter: the widgets go where they say, a new section starts where the section id changes. */
    static class NewsAdapter extends SectionablePublicidadWithCustomViewsAdapter<CMSItem, String, CustomView> {
        NewsAdapter(Context context, List<CMSItem> items, List<String> huecos, List<CustomView> customViews, Integer... positions) {
            super(context, items, huecos, customViews, CMSItem.class, String.class, CustomView.class, positions);
        }

        @Override
        public List<Object> fillListWithCustomViews(List<Object> originalList, List<CustomView> customViews) {
            // Each widget goes in at its own position only if the list is already longer than
            // that; otherwise it is dropped. Inserting shifts later rows, so later widgets count
            // the earlier ones.
            for (CustomView customView : customViews) {
                if (originalList.size() > customView.getPosition()) originalList.add(customView.getPosition(), customView);
            }
            return originalList;
        }

        @Override
        public boolean isTheSameSectionCustomView(Object previous, Object item) {
            // A widget opens a new section only when it is the first row.
            return previous != null;
        }

        @Override
        public boolean isTheSameSection(CMSItem previous, CMSItem item) {
            // A null previous means the first news, which always opens a section.
            return previous != null && TextUtils.equals(previous.getSectionId(), item.getSectionId());
        }

        private RecyclerView.ViewHolder holder(ViewGroup parent) {
            // ViewHolder is abstract, hence the empty anonymous subclass around a plain TextView.
            return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {};
        }

        @Override public RecyclerView.ViewHolder onCreateViewHolderItem(ViewGroup parent, int viewType) { return holder(parent); }
        @Override public RecyclerView.ViewHolder onCreateViewHolderSection(ViewGroup parent) { return holder(parent); }
        @Override public RecyclerView.ViewHolder onCreateViewHolderCustomView(ViewGroup parent) { return holder(parent); }
        @Override public void onBindViewHolderItem(RecyclerView.ViewHolder vh, int position, CMSItem item) { ((TextView) vh.itemView).setText(item.getTitulo()); }
        /**
         * A section row shows the section id of the news that opens it, so the rows read calcio
         * and mercato.
         */
        @Override public void onBindViewHolderSection(RecyclerView.ViewHolder vh, int position, CMSItem section) { ((TextView) vh.itemView).setText(section.getSectionId()); }
        @Override public void onBindViewHolderCustomView(RecyclerView.ViewHolder vh, int position, CustomView customView) { ((TextView) vh.itemView).setText("widget"); }
        @Override public View getHuecoView(int position, String hueco, ViewGroup parent) { return new TextView(parent.getContext()); }
        @Override public boolean hasToRefresh(String hueco) { return false; }
        @Override public void reloadHueco(ViewGroup hueco, String adData) {}
        @Override public boolean isHuecoLoaded(View hueco, String adData) { return false; }
        @Override public void pauseHueco(View hueco) {}
        @Override public void resumeHueco(View hueco) {}
        @Override public void startLoadHueco(View hueco, String adData) {}
    }

    private static CMSItem news(String title, String section) {
        NoticiaItem item = new NoticiaItem();
        item.setId(title);
        item.setTitulo(title);
        item.setSectionId(section);
        return item;
    }

    private static char kind(NewsAdapter adapter, int position) {
        // Order matters: a row is checked as a section first, then as an ad slot, then as a
        // widget, and only otherwise counts as news.
        return adapter.isSection(position) ? S : adapter.isHueco(position) ? A : adapter.isCustomView(position) ? W : I;
    }

    @Test
    public void sectionsWidgetAndAdsTakeTheirPositionsAndPositionsLeadBackToTheNews() {
        Context context = RuntimeEnvironment.getApplication();
        List<CMSItem> news = Arrays.asList(news("a1", "calcio"), news("a2", "calcio"), news("b1", "mercato"), news("b2", "mercato"));
        // The widget goes after the first news; the ads at 0 and 3 are counted over the news and the widget.
        NewsAdapter adapter = new NewsAdapter(context, new ArrayList<>(news), Arrays.asList("roba2", "top"),
                Arrays.asList(new CustomView(1, false)), 3, 0);

        // Trace: the widget at 1 gives a1, widget, a2, b1, b2. Ad data pairs with positions by
        // index (roba2 with 3, top with 0) and goes in by ascending position: top at 0, then roba2
        // at 3 of top, a1, widget, a2. Section headers are added last and aren't counted, giving A
        // S I W A I S I I.
        char[] kinds = new char[adapter.getItemCount()];
        for (int i = 0; i < kinds.length; i++) kinds[i] = kind(adapter, i);
        assertArrayEquals(new char[]{A, S, I, W, A, I, S, I, I}, kinds);
        // roba2 ends at row 4, not 3, because the calcio header before a1 pushes it down one.
        assertEquals("top", adapter.getHueco(0));
        assertEquals("roba2", adapter.getHueco(4));

        int[] original = new int[kinds.length];
        // getOriginalItemPosition is asked only for news rows; the other rows are marked -1 here.
        for (int i = 0; i < kinds.length; i++) original[i] = kinds[i] == I ? adapter.getOriginalItemPosition(i) : -1;
        // Rows 2, 5, 7 and 8 lead back to news 0 to 3, skipping ads, sections and the widget.
        assertArrayEquals(new int[]{-1, -1, 0, -1, -1, 1, -1, 2, 3}, original);
        assertEquals(news.get(2), adapter.getItem(7));
        // getItem and getPositionInAdapter invert each other: b1 is news 2 and sits at row 7.
        assertEquals(7, (int) adapter.getPositionInAdapter(news.get(2)));

        // Behind one header, the RecyclerView sees every row one place further, each with its own holder.
        FrameLayout parent = new FrameLayout(context);
        // One header view and no footers; wrapper position i + 1 is adapter position i.
        WrapperRecyclerAdapter wrapper = new WrapperRecyclerAdapter(new ArrayList<>(Arrays.asList(new View(context))), null, adapter);
        assertEquals(kinds.length + 1, wrapper.getItemCount());
        String[] rows = new String[kinds.length];
        for (int i = 0; i < kinds.length; i++) {
            RecyclerView.ViewHolder holder = wrapper.onCreateViewHolder(parent, wrapper.getItemViewType(i + 1));
            wrapper.onBindViewHolder(holder, i + 1);
            // An ad row comes back as a container holding the single view from getHuecoView, shown
            // as ad:1; every other row is a TextView.
            rows[i] = holder.itemView instanceof TextView ? ((TextView) holder.itemView).getText().toString() : "ad:" + ((ViewGroup) holder.itemView).getChildCount();
        }
        assertArrayEquals(new String[]{"ad:1", "calcio", "a1", "widget", "ad:1", "a2", "mercato", "b1", "b2"}, rows);
        // The header's view type differs from both the first ad row and the first news row, so
        // header and inner rows never share a holder type.
        assertTrue(wrapper.getItemViewType(0) != wrapper.getItemViewType(1) && wrapper.getItemViewType(0) != wrapper.getItemViewType(3));
    }
}
