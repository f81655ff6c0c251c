/*
 * Configures the shared slide-menu base class for this app. Most methods supply layout resources
 * for each kind of menu row, and a few supply header and divider views built against the current
 * activity. Sub-menu taps go to an OnSubMenuOpenListener found at attach time, and the item whose
 * id is "tabs-portada" counts as the initial one.
 */
package es.telvaro.gazzanet.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ue.projects.framework.uemenu.datatypes.MenuItem;

import es.telvaro.gazzanet.R;

public class MenuFragment extends MenuBaseFragment implements View.OnClickListener{

    private OnSubMenuOpenListener mOnSubMenuOpenListener;

    /**
     * Empty constructor
     */
    public MenuFragment() {
    }

    @Override
    protected int getLayoutToLoad() {
        return R.layout.fragment_menu;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The activity is checked first and the parent fragment second, so when both implement the
        // listener, the parent fragment is the one that receives sub-menu events.
        if (activity instanceof OnSubMenuOpenListener) {
            mOnSubMenuOpenListener = (OnSubMenuOpenListener) activity;
        }
        if (getParentFragment() instanceof OnSubMenuOpenListener){
            mOnSubMenuOpenListener = (OnSubMenuOpenListener) getParentFragment();
        }
    }

    protected void navigateSubMenu(Context context, MenuItem menuItem) {
        // With no listener attached, opening a sub-menu is silently ignored. The context argument
        // is not used.
        if (mOnSubMenuOpenListener != null) {
            mOnSubMenuOpenListener.onOpenSubMenuClickListener(menuItem);
        }
    }

    @Override
    protected boolean checkInitialItem(String id) {
        // Matches only the exact id "tabs-portada". The call runs equals on id, so id must be
        // non-null.
        return (id.equals("tabs-portada"));
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public View getTopHeaderView() {
        Activity context = getActivity();
        // The header inflates only while the fragment has an activity; before attach or after
        // detach the method returns null. It is inflated with no parent, so it is not attached to
        // any view yet.
        if (context != null) {
            return ((Activity) context).getLayoutInflater().inflate(R.layout.menu_top_header_item, null);
        } else {
            return null;
        }
    }

    @Override
    public View getSubMenuTopHeaderView() {
        return null;
    }

    @Override
    protected boolean isMenuNavigable() {
        return true;
    }

    /**
     * Both header levels share one layout, and the level-2 and normal rows also share a layout
     * below.
     */
    @Override
    public int getHeaderResource() {
        return R.layout.menu_header_item;
    }

    @Override
    public int getHeader2Resource() {
        return R.layout.menu_header_item;
    }

    @Override
    public int getNivel2Resource() {
        return R.layout.menu_normal_item;
    }

    @Override
    public int getNormalResource() {
        return R.layout.menu_normal_item;
    }

    @Override
    public int getHighlightResource() {
        return R.layout.menu_hightlight_item;
    }

    @Override
    public boolean isTheSameSection(MenuItem oldMenuItem, MenuItem newMenuItem) {
        // True only when an old item exists and its element type differs from the new one; for
        // example, types 1 then 2 give true, 2 then 2 give false, and a null old item gives false.
        // newMenuItem must be non-null.
        return (oldMenuItem != null && oldMenuItem.getElementType() != newMenuItem.getElementType());
    }

    @Override
    public View getSectionView(int position, MenuItem menuItem, View slideMenuItemView, ViewGroup parent) {
        Activity menuContext = getActivity();
        if (menuContext != null) {
            // A new divider row is inflated on every call, and the recycled slideMenuItemView is
            // not reused. The base implementation is used only when no activity is attached.
            View row = View.inflate(getActivity(), R.layout.menu_divider_item, null);
            return row;
        } else {
            return super.getSectionView(position, menuItem, slideMenuItemView, parent);
        }
    }

    @Override
    public View getHighlightView(MenuItem menuItem, View slideMenuItemView) {
        return super.getHighlightView(menuItem, slideMenuItemView);
    }

    @Override
    public int getSeparatorResource() {
        return R.layout.menu_separator_item;
    }

    @Override
    public int getInfoResource() {
        return R.layout.menu_info_item;
    }

    @Override
    public int getContactoResource() {
        return R.layout.menu_contacto_item;
    }

    /**
     * Login rows reuse the contact layout.
     */
    @Override
    public int getLoginResource() {
        return R.layout.menu_contacto_item;
    }

    public interface OnSubMenuOpenListener {
        public void onOpenSubMenuClickListener(MenuItem menuItem);
    }

}
