/*
 * Shows one front-page item as a tappable card with a section label, an HTML title, a page
 * counter, the first author and a thumbnail that loads in the background. newInstance puts the
 * item and both page strings into the argument bundle, and onCreate reads them back. If no click
 * listener was passed in, onCreate uses the parent fragment when it implements
 * View.OnClickListener. onCreateView then binds the views and forwards taps on the whole card to
 * that listener. The author and image are filled in only when the arguments held an item.
 */
package es.telvaro.gazzanet.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ue.projects.framework.uecmsparser.datatypes.CMSItem;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaImagen;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.FirmaItem;

import es.telvaro.gazzanet.R;
import es.telvaro.gazzanet.interfaces.ImageListener;
import es.telvaro.gazzanet.utils.UEImageLoader;

public class ItemPortadaFragment extends BaseFragment {

    /**
     * Bundle key for the parcelled item. The two page strings use inline literal keys, which
     * onCreate must read with exactly the same spelling.
     */
    private static final String ARG_CMS_ITEM = "ARG_CMS_ITEM";

    /**
     * Visible to subclasses. It stays null when no arguments were set, and onCreateView then
     * leaves every text and image view at its layout default.
     */
    protected CMSItem mCMSItem;

    private TextView mTotalPagesTextView;

    private TextView mTitleTextView;

    private TextView mCurrentPageTextView;

    private TextView mAuthorTextView;

    private TextView mCintilloTextView;

    private ImageView mImageView;

    private View.OnClickListener mOnClickListener;

    /**
     * Shown verbatim, so the caller formats it; for example "12" and "3" appear as given.
     */
    private String mTotalPages;

    private String mCurrentPage;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return ItemPortadaFragment.
     */
    public static ItemPortadaFragment newInstance(CMSItem cmsItem, String total_pages, String current_page, View.OnClickListener onClickListener) {
        ItemPortadaFragment fragment = new ItemPortadaFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_CMS_ITEM, cmsItem);
        args.putString("arg_total_pages", total_pages);
        args.putString("arg_current_page", current_page);
        fragment.setArguments(args);
        // The listener lives in a field, not in the bundle, so a fragment the system recreates
        // loses it and falls back to the parent-fragment lookup in onCreate.
        fragment.mOnClickListener = onClickListener;
        return fragment;
    }

    public ItemPortadaFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mCMSItem = getArguments().getParcelable(ARG_CMS_ITEM);
            mTotalPages = getArguments().getString("arg_total_pages");
            mCurrentPage = getArguments().getString("arg_current_page");
        }
        // This only fills a gap: a listener passed to newInstance takes precedence over the parent
        // fragment.
        if (mOnClickListener == null && getParentFragment() instanceof View.OnClickListener) {
            mOnClickListener = (View.OnClickListener) getParentFragment();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(getLayoutToLoad(), container, false);
        mCintilloTextView = (TextView) view.findViewById(R.id.portadilla_item_section_text);
        mCurrentPageTextView = (TextView) view.findViewById(R.id.portadilla_item_current_page_text);
        mTotalPagesTextView = (TextView) view.findViewById(R.id.portadilla_item_total_page_text);
        mTitleTextView = (TextView) view.findViewById(R.id.ue_cms_list_item_title);
        mAuthorTextView = (TextView) view.findViewById(R.id.portadilla_item_author_text);
        mImageView = (ImageView) view.findViewById(R.id.imageView);
        // With no item, the card is still inflated and the click forwarding below is still
        // installed.
        if (mCMSItem != null) {
            mCintilloTextView.setText(Html.fromHtml(mCMSItem.getCintillo()));
            mTitleTextView.setText(Html.fromHtml(mCMSItem.getTitulo()));
            mCurrentPageTextView.setText(mCurrentPage);
            mTotalPagesTextView.setText(mTotalPages);
            loadImage(getContext());
            loadAuthor();
        }
        // The wrapper reads the field at click time, so a tap with no listener is ignored instead
        // of failing.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnClickListener != null) {
                    mOnClickListener.onClick(view);
                }
            }
        });
        return view;
    }

    /**
     * Uses only the first signature. The author view is hidden when the list is null or empty, or
     * when the first name is empty.
     */
    private void loadAuthor() {
        if (mAuthorTextView != null) {
            if (mCMSItem.getFirmas() != null && mCMSItem.getFirmas().size() > 0) {
                if (!TextUtils.isEmpty(((FirmaItem) mCMSItem.getFirmas().get(0)).getName())) {
                    mAuthorTextView.setVisibility(View.VISIBLE);
                    mAuthorTextView.setText(Html.fromHtml(((FirmaItem) mCMSItem.getFirmas().get(0)).getName()));
                } else {
                    mAuthorTextView.setVisibility(View.GONE);
                }
            } else {
                mAuthorTextView.setVisibility(View.GONE);
            }
        }
    }

    private void loadImage(Context context) {
        // Hidden first, so the card shows no image until onSuccess makes it visible. A failed
        // load, or a thumbnail that is not a MultimediaImagen, leaves it hidden.
        mImageView.setVisibility(View.GONE);
        if (mImageView != null && mCMSItem.getThumbnail() != null && mCMSItem.getThumbnail() instanceof MultimediaImagen) {
            MultimediaImagen thumb = (MultimediaImagen) mCMSItem.getThumbnail();
            UEImageLoader.loadImage(getContext(), thumb.getUrl(), mImageView, 800, new ImageListener() {
                @Override
                public void onSuccess() {
                    mImageView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onError() {

                }
            });
        }
    }

    /**
     * A subclass may return another layout, but it must contain every view ID that onCreateView
     * looks up.
     */
    @Override
    protected int getLayoutToLoad() {
        return R.layout.portada_item_layout;
    }
}
