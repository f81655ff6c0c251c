/*
 * Detail screen that does not list the item's content itself; it hosts a child fragment, supplied
 * by the subclass, inside the redirect content container. initCMSItem either asks for the item to
 * be fetched, shows the error view, or shows progress and calls populateCMSItem once a full item
 * is present. populateCMSItem reuses a tagged child that already exists, or creates one and shows
 * content, or shows the error view when none can be made. Pause, resume and font-size changes are
 * passed to the child, and navigation and scroll events go on to this fragment's own listener. The
 * list hooks inherited from the base class are left empty or return null or zero.
 */
package com.ue.projects.framework.uecoreeditorial.noticias;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ue.projects.framework.uecmsparser.datatypes.CMSCell;
import com.ue.projects.framework.uecmsparser.datatypes.CMSItem;
import com.ue.projects.framework.uecoreeditorial.R;
import com.ue.projects.framework.uecoreeditorial.utils.Utils;

import java.util.ArrayList;

public abstract class RedireccionDetailFragment extends UECMSItemDetailFragment implements UECMSItemDetailFragment.OnUECMSItemDetailListener {

    /**
     * Tag used to add the child and to find it again, so a child already in the child fragment
     * manager is reused rather than a second one being added.
     */
    private static final String TAG_CONTENT_FRAGMENT = "tag_content_fragment";

    private Fragment fragment;

    public RedireccionDetailFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (view != null) {
            // The inherited contentView is pointed at the container that receives the child
            // fragment, so the show and hide helpers toggle that container.
            contentView = view.findViewById(R.id.redireccion_fragment_content);
            // errorView is used without a null check, so the base onCreateView must have set it
            // whenever it returns a view.
            View errorTextView = errorView.findViewById(R.id.ue_cms_item_link_error_text);
            if (errorTextView != null) {
                errorTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Utils.preventMultiClick(v);
                        // Tapping the error text hands control to the subclass, which receives the
                        // tapped view.
                        onClickOpenLink(v);
                    }
                });
            }
        }

        return view;
    }

    @Override
    protected int getLayoutToLoad() {
        return R.layout.fragment_redireccion;
    }

    /**
     * This screen has no list of its own, so the adapter is ignored.
     */
    @Override
    protected void fillListWith(RecyclerView.Adapter adapter) {

    }

    @Override
    protected void populateCMSItem() {
        fragment = getChildFragmentManager().findFragmentByTag(TAG_CONTENT_FRAGMENT);

        if (fragment == null) {
            fragment = getNewFragment();
            if (fragment != null) {
                // replace empties the container before adding the child. commitAllowingStateLoss
                // lets the commit run even after state was saved, at the risk of that transaction
                // not being restored.
                getChildFragmentManager().beginTransaction().replace(R.id.redireccion_fragment_content, fragment, TAG_CONTENT_FRAGMENT).commitAllowingStateLoss();
                showContentView();
            } else {
                // A null from getNewFragment is the only way this method ends on the error view.
                showErrorView();
            }
        } else {
            showContentView();
        }
    }

    @Override
    protected void initCMSItem() {
        // Outcomes: a null or lite item is fetched from Utils.htmlToJsonNoticia(cmsItemURL) when
        // isFromPortal is true, and otherwise shows the error view. A full item skips the fetch
        // entirely.
        if (cmsItem == null) {
            if (isFromPortal()) {
                launchCMSItemTask(Utils.htmlToJsonNoticia(cmsItemURL));
            } else {
                showErrorView();
            }
        } else {
            if (cmsItem.isLiteVersion()) {
                if (isFromPortal()) {
                    launchCMSItemTask(Utils.htmlToJsonNoticia(cmsItemURL));
                } else {
                    showErrorView();
                }
            } else {
                // Progress is shown first, and populateCMSItem then switches to content or error.
                showProgressView();
                populateCMSItem();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // fragment is set only after populateCMSItem has run, so pause and resume events before
        // that reach no child.
        if (fragment != null) {
            fragment.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (fragment != null) {
            fragment.onResume();
        }
    }

    @Override
    public View getContentView() {
        return this.contentView;
    }

    @Override
    protected void showErrorView() {
        Utils.changeVisibility(getContext(), errorView, contentView, progressView);
    }

    @Override
    protected void showProgressView() {
        Utils.changeVisibility(getContext(), progressView, contentView, errorView);
    }

    @Override
    public void onNextClick() {
        // The four relay methods pass the event straight to mListener, and they drop it when no
        // listener is set.
        if (mListener != null) {
            mListener.onNextClick();
        }
    }

    @Override
    public void onPreviousClick() {
        if (mListener != null) {
            mListener.onPreviousClick();
        }
    }

    @Override
    public void onNoticiaScroll(int oldScrollY, int scrollY, int firstVisibleItemPosition, CMSItem cmsItem) {
        if (mListener != null) {
            mListener.onNoticiaScroll(oldScrollY, scrollY, firstVisibleItemPosition, cmsItem);
        }
    }

    @Override
    public void onScrollEnd() {
        if (mListener != null) {
            mListener.onScrollEnd();
        }
    }

    @Override
    public void changeFontSize(int textSizeDelta) {
        super.changeFontSize(textSizeDelta);
        // Only a child that is itself a UECMSItemDetailFragment receives the new size. Any other
        // kind of child keeps its text size.
        if (fragment instanceof UECMSItemDetailFragment) {
            ((UECMSItemDetailFragment) fragment).changeFontSize(textSizeDelta);
        }
    }

    /**
     * Decides whether a missing or lite item may be fetched, rather than going straight to the
     * error view.
     */
    protected abstract boolean isFromPortal();

    /**
     * May return null, which makes populateCMSItem show the error view.
     */
    protected abstract Fragment getNewFragment();

    /**
     * The content comes from the child fragment, so there are no cells. The cell counts stay zero
     * and their setters ignore input.
     */
    @Override
    public ArrayList<CMSCell> getCellsList() {
        return null;
    }

    @Override
    public int getCountBeforeElements() {
        return 0;
    }

    @Override
    protected void setCountBeforeElements(int cmsCellLocation) {

    }

    @Override
    public int getCountBeforeTitleLine() {
        return 0;
    }

    @Override
    protected void setCountBeforeTitleLine(int cmsCellLocation) {

    }

    /**
     * Called with the error text view when the user taps it.
     */
    public abstract void onClickOpenLink(View view);

    @Override
    protected void onBindViewHolderItem(RecyclerView.ViewHolder holder, int position, CMSCell cell) {

    }

    /**
     * No list adapter is created for this screen.
     */
    @Override
    protected CMSArrayAdapter instanciateArrayAdapter() {
        return null;
    }
}
