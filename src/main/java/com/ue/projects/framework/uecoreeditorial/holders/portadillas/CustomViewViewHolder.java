/*
 * Binds one configurable portadilla cell by inflating a layout into a shared container, chosen by
 * the runtime type of the CustomView item: section links, flex widgets, premium modules, HTML web
 * views, most-read blocks, blogs and story bars. onBind clears the container and then takes the
 * first matching branch. The asynchronous branches show a progress view, reuse cached data or
 * fetch it, and hand rendering to the private load helpers. Flex widget JSON responses sit in a
 * static map shared by every holder until clear() replaces it. Each holder keeps its last story
 * bar view, with its bar id and creation time, so it can reuse it.
 */
package com.ue.projects.framework.uecoreeditorial.holders.portadillas;

import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ue.projects.framework.uecmsparser.datatypes.CMSItem;
import com.ue.projects.framework.uecmsparser.datatypes.CMSList;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementWebView;
import com.ue.projects.framework.uecoreeditorial.R;
import com.ue.projects.framework.uecoreeditorial.UECoreManager;
import com.ue.projects.framework.uecoreeditorial.datatype.BlogItem;
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEMaster;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.WebViewCellViewHolder;
import com.ue.projects.framework.uecoreeditorial.interfaces.AsyncLoadInterface;
import com.ue.projects.framework.uecoreeditorial.interfaces.ConnectionsInterface;
import com.ue.projects.framework.uecoreeditorial.noticias.UECMSListFragment;
import com.ue.projects.framework.uecoreeditorial.utils.UELoMasLeidoManager;
import com.ue.projects.framework.uecoreeditorial.utils.Utils;
import com.ue.projects.framework.uemenu.datatypes.BlogsWidget;
import com.ue.projects.framework.uemenu.datatypes.BloqueMasLeidosWidget;
import com.ue.projects.framework.uemenu.datatypes.CustomView;
import com.ue.projects.framework.uemenu.datatypes.FlexWidget;
import com.ue.projects.framework.uemenu.datatypes.HtmlWidget;
import com.ue.projects.framework.uemenu.datatypes.ModuloPremiumWidget;
import com.ue.projects.framework.uemenu.datatypes.SectionLink;
import com.ue.projects.framework.uemenu.datatypes.StoriesWidget;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomViewViewHolder extends UEPortadillaViewHolder {

    /**
     * Raw flex widget JSON keyed by the widget position turned into a string. Because the map is
     * static, any widget with the same position in any holder reuses the same entry until clear()
     * runs.
     */
    private static Map<String, String> dataWidget = new HashMap<>();
    /**
     * Receives the views built on each bind. onBind empties it first, so it holds only the current
     * item's content.
     */
    protected ViewGroup mContainer;
    /**
     * When true, a ModuloPremiumWidget skips its branch and falls through to the remaining type
     * checks. It must be set before onBind to take effect.
     */
    private boolean mIsPremium;
    /**
     * Bar id of the story widget whose view was last created. It is compared with
     * TextUtils.equals, so two nulls count as equal.
     */
    private String lastIdBarLoaded;
    /**
     * Epoch milliseconds when the story bar view was last created. It starts at -1 and is set only
     * when a new bar is built, not when one is reused.
     */
    private long lastStoriesWidgetLoaded;
    /**
     * Story bar view returned by the listener, kept so a rebind of the same bar within 20 seconds
     * can attach it again instead of asking for a new one.
     */
    private View avatarBarView;


    /**
     * Private so instances come only from onCreate. The inflated layout must contain
     * custom_view_container, or mContainer is null and every bind fails.
     */
    private CustomViewViewHolder(View view) {
        super(view);
        mIsPremium = false;
        lastStoriesWidgetLoaded = -1;
        mContainer = (ViewGroup) view.findViewById(R.id.custom_view_container);
    }

    public void setIsPremium(boolean isPremium) {
        mIsPremium = isPremium;
    }

    /**
     * View.inflate with a null root ignores the layout attributes set on the root element of
     * ue_cell_custom_view.
     */
    public static CustomViewViewHolder onCreate(ViewGroup parent) {
        return new CustomViewViewHolder(View.inflate(parent.getContext(),
                R.layout.ue_cell_custom_view, null));
    }

    /**
     * The order of the instanceof checks decides the branch, and only the first match renders. The
     * list listener drives clicks and story creation. The index listener is used only by the
     * most-read block.
     */
    public void onBind(CustomView item, ViewOutlineProvider viewOutlineProvider,
                       final UECMSListInteractionListener mListener,
                       final UECMSListFragment.OnUECMSIndexInteractionListener mCMSIndexListener) {
        // Needed because holders are recycled. Without these two calls, a previous item's views
        // and its section-link click handler would stay on the reused cell.
        mContainer.removeAllViews();
        itemView.setOnClickListener(null);
        if (item instanceof SectionLink) {
            final SectionLink sLink = (SectionLink) item;
            View cellSectionLink = View.inflate(getContext(), R.layout.ue_cell_section_link, null);
            final ImageView ivCellbkg = (ImageView) cellSectionLink.findViewById(
                    R.id.ue_cms_list_item_image);

            TextView cellText = (TextView) cellSectionLink.findViewById(R.id.ue_cms_list_item_title);

            // Only section links make the whole cell clickable. preventMultiClick runs before the
            // callback so repeated taps don't open the section twice.
            if (mListener != null) {
                itemView.setOnClickListener(v -> {
                    Utils.preventMultiClick(v);
                    mListener.onSectionLinkClick(sLink);
                });
            }

            //Title
            if (cellText != null && !TextUtils.isEmpty(sLink.getText())) {
                cellText.setText(sLink.getText());
                cellText.setVisibility(View.VISIBLE);
            } else if (cellText != null) {
                cellText.setVisibility(View.GONE);
            }
            //Image
            if (ivCellbkg != null) {
                String imageUrl;
                int imageWidth;
                int imageHeight;
                // Dark theme takes the dark image variant together with its own dimensions, so the
                // aspect ratio below always matches the chosen image.
                if (Utils.isDarkTheme(getContext())) {
                    imageUrl = sLink.getImageUrlDark();
                    imageWidth = sLink.getImageWidthDark();
                    imageHeight = sLink.getImageHeightDark();
                } else {
                    imageUrl = sLink.getImageUrl();
                    imageWidth = sLink.getImageWidth();
                    imageHeight = sLink.getImageHeight();
                }
                // The image appears only with a non-empty URL and positive width and height. A
                // positive width also keeps the aspect-ratio division below from dividing by zero.
                if (imageUrl != null && !TextUtils.isEmpty(imageUrl) &&
                        imageHeight > 0 && imageWidth > 0) {
                    ivCellbkg.setVisibility(View.VISIBLE);
                    final int height = imageHeight;
                    final int width = imageWidth;
                    // The measured width is known only after layout, so the height is computed in
                    // a global layout listener instead of right away.
                    ivCellbkg.getViewTreeObserver()
                            .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    // The listener removes itself first so the resize runs once.
                                    // Setting new layout params causes another layout pass, which
                                    // would otherwise fire it again.
                                    ivCellbkg.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                    // Keeps the image's aspect ratio at the measured width. For
                                    // example, a 640x360 image in a view measured 1080 px wide
                                    // gets 1080*360/640 = 607 px, because integer division
                                    // truncates.
                                    int height2calculate = (ivCellbkg.getMeasuredWidth() * height) / width;
                                    // The params type must match the RelativeLayout parent in
                                    // ue_cell_section_link. Width fills the parent, and 8 dp
                                    // margins are added above and below.
                                    RelativeLayout.LayoutParams layoutParams= new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height2calculate);
                                    int verticalMargin = Utils.dpToPx(getContext(),8);
                                    layoutParams.setMargins(0, verticalMargin, 0, verticalMargin);
                                    ivCellbkg.setLayoutParams(layoutParams);
                                }
                            });
                    if (viewOutlineProvider != null) {
                        ivCellbkg.setOutlineProvider(viewOutlineProvider);
                        ivCellbkg.setClipToOutline(true);
                    }
                    if (!TextUtils.isEmpty(imageUrl)) {
                        // Visibility follows the load result: a failed load hides the image, so no
                        // empty box is left in the cell.
                        UECoreManager.Companion.getInstance().getImageLoaderInterface().loadImage(getContext(), imageUrl, ivCellbkg, new AsyncLoadInterface() {
                            @Override
                            public void onSuccess() {
                                ivCellbkg.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onError() {
                                ivCellbkg.setVisibility(View.GONE);
                            }
                        });
                    }
                } else {
                    ivCellbkg.setVisibility(View.GONE);
                }
            }
            mContainer.addView(cellSectionLink);
        } else if (item instanceof FlexWidget) {
            final FlexWidget flexWidget = (FlexWidget) item;
            View customView = View.inflate(getContext(), R.layout.ue_cell_flex_widget, null);
            // The flex layout is attached before its content arrives, so the header and progress
            // view show while the JSON loads.
            mContainer.addView(customView);
            TextView title = (TextView) customView.findViewById(R.id.flex_widget_title);
            TextView widgetLink = (TextView) customView.findViewById(R.id.flex_widget_link);
            ImageView icon = (ImageView) customView.findViewById(R.id.flex_widget_icon);
            final View progressView = customView.findViewById(R.id.progress_flex_widget);
            View titleWidget = customView.findViewById(R.id.flex_widget_header);
            final LinearLayout containerWidget = (LinearLayout) customView.findViewById(R.id.container_flex_widget);
            // Stays visible until loadFlexWidgetItems or the error callback hides it.
            progressView.setVisibility(View.VISIBLE);

            title.setText(flexWidget.getTitle());
            if (!TextUtils.isEmpty(flexWidget.getLink())) {
                widgetLink.setVisibility(View.VISIBLE);
                widgetLink.setText(flexWidget.getLink());
            } else {
                widgetLink.setVisibility(View.GONE);
            }
            // All three colors must be parseable color strings, because Color.parseColor throws
            // IllegalArgumentException on an unknown value.
            titleWidget.setBackgroundColor(Color.parseColor(flexWidget.getTitleBgColor()));
            title.setTextColor(Color.parseColor(flexWidget.getTitleColor()));
            widgetLink.setTextColor(Color.parseColor(flexWidget.getLinkColor()));
            if (!TextUtils.isEmpty(flexWidget.getIconUrl()) && flexWidget.getIconUrl() != null) {
                UECoreManager.Companion.getInstance().getImageLoaderInterface()
                        .loadImage(getContext(), flexWidget.getIconUrl(), icon);
            }

            // The link opens through the same onSectionLinkClick path as section link cells. It
            // uses a SectionLink built from the widget's parent id, nav id and link URL, with -1
            // as the first value. The listener is checked for null at tap time.
            widgetLink.setOnClickListener(v -> {
                if (mListener != null) {
                    SectionLink sectionLink = new SectionLink(-1, flexWidget.getIdParent(),
                            flexWidget.getIdNav(), flexWidget.getLinkUrl());
                    mListener.onSectionLinkClick(sectionLink);
                }
            });
            // The cache key is the widget position, so the cache lookup and the put in onSuccess
            // use the same string.
            final String idWidget = String.valueOf(flexWidget.getPosition());
            if (dataWidget != null && dataWidget.containsKey(idWidget)) {
                loadFlexWidgetItems(dataWidget.get(idWidget), containerWidget, progressView, flexWidget, mListener);
            } else {
                // Cache miss path. The response is stored before rendering, so later binds of a
                // widget at this position render straight from memory.
                UECoreManager.Companion.getInstance().getConnectionsDataInterface().getStringRequest(flexWidget.getJsonUrl(), true, new ConnectionsInterface() {
                    @Override
                    public void onSuccess(String json) {
                        // Reads the static field when the response arrives, so a response that
                        // lands after clear() goes into the new map.
                        dataWidget.put(idWidget, json);
                        loadFlexWidgetItems(json, containerWidget, progressView, flexWidget, mListener);
                    }

                    @Override
                    public void onError(String error) {
                        // Nothing is cached on failure, so the next bind at this position tries
                        // the request again. Meanwhile the user sees a plain error text under the
                        // header.
                        progressView.setVisibility(View.GONE);
                        TextView tvError = new TextView(getContext());
                        tvError.setText(getContext().getString(R.string.no_carga_info_error));
                        containerWidget.addView(tvError);
                    }
                });
            }
        } else if (item instanceof ModuloPremiumWidget && !mIsPremium) {

            // Reached only while mIsPremium is false. Its three buttons all report through
            // onPremiumWidgetItemClick.
            ModuloPremiumWidget widget = (ModuloPremiumWidget) item;
            View view = View.inflate(getContext(), R.layout.ue_cell_premium_widget_item, null);
            Button suscribirmeTxt = (Button) view.findViewById(R.id.btn_anual);
            TextView conoceMasTxt = (TextView) view.findViewById(R.id.conoce_premium);
            TextView cancelarOfertaTxt = (TextView) view.findViewById(R.id.cancelar_premium_widget);
            TextView descripionTxt = (TextView) view.findViewById(R.id.widget_prem_description_txt);
            TextView titleTxt = (TextView) view.findViewById(R.id.widget_prem_title_txt);

            titleTxt.setText(widget.getTitle());
            // The description is HTML. LinkMovementMethod makes its anchors respond to taps inside
            // the TextView.
            descripionTxt.setText(Html.fromHtml(widget.getDescription()));
            descripionTxt.setMovementMethod(LinkMovementMethod.getInstance());

            ImageView iconImg = (ImageView) view.findViewById(R.id.widget_prem_icon_iv);
            if (iconImg != null && !TextUtils.isEmpty(widget.getIconUrl())) {
                UECoreManager.Companion.getInstance().getImageLoaderInterface()
                        .loadImage(getContext(), widget.getIconUrl(), iconImg);
            }

            // All three controls pass the tapped view to the same callback, so the receiver tells
            // subscribe, learn-more and cancel apart by that view. Without a listener the buttons
            // have no action.
            if (mListener != null) {
                suscribirmeTxt.setOnClickListener(v -> {
                    Utils.preventMultiClick(v);
                    mListener.onPremiumWidgetItemClick(v);
                });
                conoceMasTxt.setOnClickListener(v -> {
                    Utils.preventMultiClick(v);
                    mListener.onPremiumWidgetItemClick(v);
                });
                cancelarOfertaTxt.setOnClickListener(v -> {
                    Utils.preventMultiClick(v);
                    mListener.onPremiumWidgetItemClick(v);
                });
            }
            mContainer.addView(view);
        } else if (item instanceof HtmlWidget) {
            // Mobile URL and height are the defaults. A tablet switches to the tablet URL and
            // height only when a tablet URL exists, so URL and height always come from the same
            // variant.
            HtmlWidget webWidget = (HtmlWidget) item;
            String url = webWidget.getUrlMobile();
            String urlTablet = webWidget.getUrlTablet();
            int height = webWidget.getHeightMobile();
            ElementWebView mElement = new ElementWebView(url, null);
            if (itemView.getResources().getBoolean(R.bool.device_is_tablet) &&
                    !TextUtils.isEmpty(urlTablet)) {
                mElement.setContentUrl(urlTablet);
                height = webWidget.getHeightTablet();
            }
            // Rendering is delegated to a web view cell holder. Its itemView is added here with
            // the chosen height, and the height value is used as pixels because it goes straight
            // into LayoutParams. Binding happens after attaching.
            WebViewCellViewHolder webViewHolder = (WebViewCellViewHolder) WebViewCellViewHolder.onCreateViewHolderWebViewCell(mContainer);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            mContainer.addView(webViewHolder.itemView, params);
            webViewHolder.onBindViewHolderWebViewCell(mElement);
        } else if (item instanceof BloqueMasLeidosWidget) {
            // Without a URL the branch adds nothing, and the container stays empty for this item.
            BloqueMasLeidosWidget widget = (BloqueMasLeidosWidget) item;
            final String url = widget.getUrl();
            if (!TextUtils.isEmpty(url)) {
                View view = View.inflate(getContext(), R.layout.ue_cell_lo_mas_leido_widget, null);
                mContainer.addView(view);
                TextView title = (TextView) view.findViewById(R.id.lo_mas_leido_widget_title);
                title.setText(widget.getTitle());

                final View progressView = view.findViewById(R.id.lo_mas_leido_progress_widget);
                final View errorView = view.findViewById(R.id.lo_mas_leido_widget_err);
                final LinearLayout containerWidget = (LinearLayout) view.findViewById(R.id.lo_mas_leido_container_widget);
                containerWidget.removeAllViews();
                progressView.setVisibility(View.VISIBLE);
                errorView.setVisibility(View.GONE);

                // Articles held by the shared most-read manager are rendered at once. The URL is
                // used only when that list is null or empty and has to be loaded first.
                List<CMSItem> list_lo_mas_leidos = UELoMasLeidoManager.get().getArticles();

                if (list_lo_mas_leidos != null && !list_lo_mas_leidos.isEmpty()) {
                    loadLoMasLeidoItems(containerWidget, errorView, progressView, mCMSIndexListener);
                } else {
                    UELoMasLeidoManager.get().loadArticles(getContext(), url, new ConnectionsInterface() {
                        @Override
                        public void onSuccess(String json) {
                            // Rendering rereads the manager's list instead of parsing the JSON
                            // passed here, so it relies on loadArticles having stored the articles
                            // before calling back.
                            loadLoMasLeidoItems(containerWidget, errorView, progressView, mCMSIndexListener);
                        }

                        @Override
                        public void onError(String error) {
                            // Shows the error view and hides the progress, leaving the rows empty.
                            errorView.setVisibility(View.VISIBLE);
                            progressView.setVisibility(View.GONE);
                        }
                    });
                }

            }
        } else if (item instanceof BlogsWidget) {
            // Here the configured blogs_url value only decides whether the widget appears. Loading
            // goes through UEMaster.loadBlogs, which receives no URL from this code.
            String urlBlogs = UEMaster.getMaster(getContext()).getConfigExtraParam("blogs_url");
            if (urlBlogs != null) {
                View view = View.inflate(getContext(), R.layout.ue_cell_blogs_widget, null);
                mContainer.addView(view);
                TextView title = (TextView) view.findViewById(R.id.blogs_widget_title);
                title.setText(R.string.blogs_title);

                final View progressView = view.findViewById(R.id.progress_blogs_widget);
                final View errorView = view.findViewById(R.id.blogs_widget_err);
                final LinearLayout containerWidget = (LinearLayout) view.findViewById(R.id.container_blogs_widget);
                containerWidget.removeAllViews();
                progressView.setVisibility(View.VISIBLE);
                errorView.setVisibility(View.GONE);

                // A non-null map means the blogs are already loaded, so the rows render right
                // away. Otherwise they render after loadBlogs succeeds.
                Map<String, BlogItem> blogsList = UEMaster.getBlogs(getContext());

                if (blogsList != null) {
                    loadBlogItems(containerWidget, errorView, progressView, mListener);
                } else {

                    UEMaster.loadBlogs(getContext(), new ConnectionsInterface() {
                        @Override
                        public void onSuccess(String json) {
                            loadBlogItems(containerWidget, errorView, progressView, mListener);
                        }

                        @Override
                        public void onError(String error) {
                            errorView.setVisibility(View.VISIBLE);
                            progressView.setVisibility(View.GONE);
                        }
                    });
                }

            }
        } else if (item instanceof StoriesWidget) {
            // A bar is reused when this holder already has one for the same bar id and fewer than
            // 20 whole seconds have passed since it was created. For example, a rebind 15000 ms
            // later gives 15 and reuses it, while 25000 ms gives 25 and builds a new bar.
            Calendar mCalendar = Calendar.getInstance();
            long timeMillis = mCalendar.getTimeInMillis();
            if (avatarBarView != null &&
                    TextUtils.equals(lastIdBarLoaded, ((StoriesWidget) item).getIdBar()) &&
                    (lastStoriesWidgetLoaded == -1 ||
                            (timeMillis - lastStoriesWidgetLoaded) / 1000 < 20)) {
                // A view can have only one parent, so the bar is detached before addView, which
                // would otherwise throw. Calling removeAllViews on the old parent also removes any
                // siblings it held.
                if (avatarBarView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) avatarBarView.getParent()).removeAllViews();
                }
                mContainer.addView(avatarBarView);
                // Returning here leaves the timestamp unchanged, so the 20-second window counts
                // from creation and not from the last reuse.
                return;
            }
            StoriesWidget widget = (StoriesWidget) item;
            // Id and time are recorded before the listener is called, so they update even when no
            // bar is produced. Without a listener the previous avatarBarView is kept. A listener
            // that returns null clears it, so the next bind builds a new bar.
            lastIdBarLoaded = widget.getIdBar();
            Calendar calendar = Calendar.getInstance();
            lastStoriesWidgetLoaded = calendar.getTimeInMillis();
            if(mListener != null) {
                avatarBarView = mListener.onCreateViewStoriesWidget(widget);
                if (avatarBarView != null) {
                    mContainer.addView(avatarBarView);
                }
            }
        }
    }

    /**
     * Adds a row only for each non-null blog whose showInModule is true, in the iteration order of
     * the map from UEMaster.getBlogs. The error view shows only when that map is null. An empty
     * map, or one with no flagged blogs, leaves the list blank with no error.
     */
    private void loadBlogItems(LinearLayout containerWidget, final View errorView,
                               final View progressView, final UECMSListInteractionListener mListener) {
        // Returns before hiding the progress view, so it stays visible when the holder has no
        // context.
        if(getContext() == null) {
            return;
        }
        Map<String, BlogItem> blogsList = UEMaster.getBlogs(getContext());
        if (blogsList != null) {
            for (BlogItem item : blogsList.values()) {
                if(item == null) {
                    continue;
                }
                View blogView = View.inflate(getContext(), R.layout.ue_cell_blog_widget_item, null);
                ImageView blog_img = (ImageView) blogView.findViewById(R.id.blog_widget_item_image);
                TextView blog_title = (TextView) blogView.findViewById(R.id.blog_widget_item_title);
                TextView blog_subtitle = (TextView) blogView.findViewById(R.id.blog_widget_item_subtitle);
                TextView blog_sectionName = (TextView) blogView.findViewById(R.id.blog_widget_item_section);

                if (item.getShowInModule() != null && item.getShowInModule()) {
                    if (item.getImage() != null && !TextUtils.isEmpty(item.getImage())) {
                        // The image is requested only for a non-empty URL, so an image view
                        // without a URL keeps whatever the layout sets.
                        UECoreManager.Companion.getInstance().getImageLoaderInterface().loadImage(getContext(), item.getImage(), blog_img);
                    }
                    blog_title.setText(item.getName());
                    blog_subtitle.setText(item.getAuthor());
                    blog_sectionName.setText(item.getSection());
                    containerWidget.addView(blogView);

                    // Tapping a row passes the BlogItem it shows to onBlogWidgetItemClick.
                    blogView.setOnClickListener(v -> mListener.onBlogWidgetItemClick(item));
                }
            }
        } else {
            errorView.setVisibility(View.VISIBLE);
        }
        // Runs on both the success and error paths, so the spinner never outlasts a render attempt
        // that has a context.
        progressView.setVisibility(View.GONE);
    }

    /**
     * Renders the manager's articles as numbered rows, skipping null items and items with no title
     * or link. For example, a list of A, null, B numbers A "1." and B "2.". Each row opens the
     * index listener with the list of shown items and its own index.
     */
    private void loadLoMasLeidoItems(final LinearLayout containerWidget, final View errorView,
                                     final View progressView, final UECMSListFragment.OnUECMSIndexInteractionListener mCMSIndexListener) {
        if(getContext() == null) {
            return;
        }
        List<CMSItem> list_lo_mas_leidos = UELoMasLeidoManager.get().getArticles();
        ArrayList<CMSItem> cmsItemArrayList = new ArrayList();

        if (list_lo_mas_leidos != null && !list_lo_mas_leidos.isEmpty()) {
            // One CMSList is shared by every row's click handler. Its contents are set after the
            // loop, and the handlers read it only at tap time.
            final CMSList contentList = new CMSList();
            int counter_pos = 0;
            for (CMSItem item : list_lo_mas_leidos) {
                if(item == null || TextUtils.isEmpty(item.getTitulo()) ||
                        TextUtils.isEmpty(item.getLink())) {
                    continue;
                }
                counter_pos++;
                final int position = counter_pos;
                View loview = View.inflate(getContext(), R.layout.ue_cell_lo_mas_leido_widget_item, null);
                TextView tv = (TextView) loview.findViewById(R.id.ue_lo_mas_leido_widget_item_text);
                TextView tvPos = (TextView) loview.findViewById(R.id.ue_lo_mas_leido_widget_item_pos);
                View v = loview.findViewById(R.id.ue_lo_mas_leido_separator_item);

                tv.setText(item.getTitulo());
                // Locale.getDefault() formats the number with the device's digits.
                tvPos.setText(String.format(Locale.getDefault(), "%d.", position));
                containerWidget.addView(loview);

                // Items are added in the same order as their rows, so position - 1 in the click
                // handler indexes this filtered list correctly even when some entries were
                // skipped.
                cmsItemArrayList.add(item);

                // The separator is hidden only on the row whose number equals the size of the
                // unfiltered list.
                if (v != null && position == list_lo_mas_leidos.size()) {
                    v.setVisibility(View.GONE);
                }
                loview.setOnClickListener(v1 -> mCMSIndexListener.onCMSIndexClicked(contentList,
                        position - 1, itemView));
            }
            // Set after all rows exist. Every click handler captured this same object, so they all
            // see the finished list.
            contentList.setCMSList(cmsItemArrayList);
        } else {
            errorView.setVisibility(View.VISIBLE);
        }
        progressView.setVisibility(View.GONE);
    }

    /**
     * Renders a JSON array of objects. Field names are taken from the widget's params under the
     * keys texto1, texto2, imagen and url. Objects without a texto1 value are skipped. Rows are
     * stacked into vertical groups of getRows() children. For example, rows = 2 and five valid
     * objects give groups of 2, 2 and 1.
     */
    private void loadFlexWidgetItems(String json, LinearLayout containerWidget, View progressView,
                                     FlexWidget flexWidget, final UECMSListInteractionListener mListener) {
        // Clears rows from an earlier call and hides the progress view before parsing, so the
        // spinner is gone even on the failure paths below.
        containerWidget.removeAllViews();
        progressView.setVisibility(View.GONE);
        LinearLayout currentView = new LinearLayout(getContext());
        currentView.setOrientation(LinearLayout.VERTICAL);
        int columns = flexWidget.getRows();
        String itemDesing = flexWidget.getCellDesign();
        String itemTextColor = flexWidget.getTextCellColor();
        String itemBackgroundColor = flexWidget.getBgCellColor();

        // An empty or null response shows the generic load error text instead of trying to parse
        // it.
        if (TextUtils.isEmpty(json)) {
            TextView tvError = new TextView(getContext());
            tvError.setText(getContext().getString(R.string.no_carga_info_error));
            containerWidget.addView(tvError);
            return;
        }
        try {
            JSONArray jsonArray = new JSONArray(json);
            // Without a params map no field names can be looked up, so the same error text is
            // shown and nothing renders.
            if(flexWidget.getParams() == null) {
                TextView tvError = new TextView(getContext());
                tvError.setText(getContext().getString(R.string.no_carga_info_error));
                containerWidget.addView(tvError);
                return;
            }
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject item = jsonArray.optJSONObject(i);
                String texto1 = "";
                String texto2 = "";
                String urlImage = "";
                String url = "";
                if (item == null) {
                    continue;
                }
                // isNull is true for both a missing key and a JSON null, so either case leaves the
                // field as an empty string.
                if(!item.isNull(flexWidget.getParams().get("texto1"))) {
                    texto1 = item.optString(flexWidget.getParams().get("texto1"), "");
                }
                if(!item.isNull(flexWidget.getParams().get("texto2"))) {
                    texto2 = item.optString(flexWidget.getParams().get("texto2"), "");
                }
                if(!item.isNull(flexWidget.getParams().get("imagen"))) {
                    urlImage = item.optString(flexWidget.getParams().get("imagen"), "");
                }
                if(!item.isNull(flexWidget.getParams().get("url"))) {
                    url = item.optString(flexWidget.getParams().get("url"), "");
                }
                if (!TextUtils.isEmpty(texto1)) {
                    View view;
                    // Only the exact string vertical selects the vertical item layout. Any other
                    // design value uses the default layout.
                    if(itemDesing.equals("vertical")){
                        view = View.inflate(getContext(), R.layout.ue_cell_flex_widget_item_vertical, null);
                    } else{
                        view = View.inflate(getContext(), R.layout.ue_cell_flex_widget_item, null);
                    }
                    if (view != null) {
                        TextView title = (TextView) view.findViewById(R.id.flex_widget_item_title);
                        LinearLayout linearLayout = view.findViewById(R.id.widget_item_layout);

                        if (title != null) {
                            title.setText(texto1);
                            if (itemTextColor != null && !itemTextColor.isEmpty()) {
                                title.setTextColor(Color.parseColor(itemTextColor));
                            }
                        }
                        TextView subtitle = (TextView) view.findViewById(R.id.flex_widget_item_subtitle);

                        if (subtitle != null) {
                            subtitle.setText(texto2);
                            if (itemTextColor != null && !itemTextColor.isEmpty()) {
                                subtitle.setTextColor(Color.parseColor(itemTextColor));
                            }
                        }

                        if (linearLayout != null) {
                            // Falls back to #f3f3f3 when no cell background is configured. The
                            // substitute stays in the local variable, so later items skip this
                            // check.
                            if (itemBackgroundColor == null || itemBackgroundColor.isEmpty()) {
                                itemBackgroundColor = "#f3f3f3";
                            }
                            linearLayout.setBackgroundColor(Color.parseColor(itemBackgroundColor));
                        }

                        ImageView image = (ImageView) view.findViewById(R.id.flex_widget_item_image);
                        if (!TextUtils.isEmpty(urlImage)) {
                            UECoreManager.Companion.getInstance().getImageLoaderInterface()
                                    .loadImage(getContext(), urlImage, image);
                        }
                        if (!TextUtils.isEmpty(url)) {
                            // Copied into a local because the lambda needs an effectively final
                            // value, and url is reassigned on each loop pass.
                            String finalUrl = url;
                            view.setOnClickListener(v -> {
                                if (mListener != null) {
                                    mListener.onFlexWidgetItemClick(finalUrl);
                                }
                            });
                        }
                        currentView.addView(view);
                        // A group is flushed once it has exactly `columns` children. If columns is
                        // zero or negative this never matches, so all items end up in one group
                        // added after the loop.
                        if (currentView.getChildCount() == columns) {
                            containerWidget.addView(currentView);
                            currentView = new LinearLayout(getContext());
                            currentView.setOrientation(LinearLayout.VERTICAL);
                        }

                    }
                }
            }
            // Flushes the last partly filled group, such as the single leftover item when five
            // items are grouped by two.
            if (currentView.getChildCount() > 0) {
                containerWidget.addView(currentView);
            }

        } catch (JSONException e) {
            // Only the JSONArray constructor here can throw, since the opt and isNull calls do
            // not. A malformed response therefore leaves an empty container with no error text,
            // and the progress view is already hidden.
            e.printStackTrace();
        }
    }

    /**
     * Replaces the cache with a new map, so every flex widget fetches its JSON again on its next
     * bind. Requests still in flight store their responses in the new map.
     */
    public static void clear() {
        dataWidget = new HashMap<>();
    }

}
