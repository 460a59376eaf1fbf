package com.slidingmenu.lib;

import android.view.View;

/**
 * Stands in for the sliding menu library (SlidingMenu) behind MainActivity.getSlidingMenu():
 * only the calls the app makes. The menu is a view of the activity's own layout (it holds
 * SlidingmenuFragment); toggle() shows it over the screen or hides it again, without sliding.
 */
public class SlidingMenu {

    private final View mMenu;

    public SlidingMenu(View menu) {
        mMenu = menu;
        mMenu.setVisibility(View.GONE);
    }

    public boolean isMenuShowing() {
        return mMenu.getVisibility() == View.VISIBLE;
    }

    public void toggle() {
        mMenu.setVisibility(isMenuShowing() ? View.GONE : View.VISIBLE);
    }
}
