/*
 * Concrete MenuFragment that supplies the library's bundled layouts. It gives one resource per row
 * kind (header, second header, normal, highlight, separator, nivel2 and special rows) and
 * fragment_menu as the whole layout. It returns no top header view and marks the menu as
 * navigable.
 */
package com.ue.projects.framework.uemenu.fragments;

import android.view.View;

import com.ue.projects.framework.uemenu.R;

public class UEMenuSampleFragment extends MenuFragment {

    @Override
    public int getHeaderResource() {
        return R.layout.menu_header_item;
    }

    public int getHeader2Resource() {
        return R.layout.menu_header2_item;
    }

    @Override
    public int getNormalResource() { return R.layout.menu_normal_item; }

    @Override
    public int getHighlightResource() {
        return R.layout.menu_highlight_item;
    }
    @Override
    public int getSeparatorResource() {
        return R.layout.menu_separator_item;
    }

    @Override
    public int getNivel2Resource() {
        return R.layout.ue_submenu_item;
    }

    @Override
    protected int getLayoutToLoad() {
        return R.layout.fragment_menu;
    }

    @Override
    public int getSpecialViewResource() { return R.layout.menu_special_item; }

    @Override
    public View getTopHeaderView() {
        return  null;
    }

    @Override
    protected boolean isMenuNavigable() {
        return true;
    }
}
