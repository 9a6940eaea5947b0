/*
 * Immutable holder for one bottom tab's selected icon, unselected icon and title. The values are
 * set once in the constructor and only read back through the getters.
 */
package com.xg.navigation.delegates.bottom;

import android.graphics.drawable.Drawable;

/**
 * One tab of the bottom bar: selected icon, unselected icon, title.
 */
public final class BottomTabBean {
    private final Drawable ICON;
    private final Drawable UN_SELECTED_ICON;
    private final CharSequence TITLE;

    /**
     * No argument is checked, so any of them may be null.
     */
    public BottomTabBean(Drawable icon, Drawable unSelectedIcon, CharSequence title) {
        this.ICON = icon;
        this.UN_SELECTED_ICON = unSelectedIcon;
        this.TITLE = title;
    }

    public Drawable getIcon() {
        return ICON;
    }

    public Drawable getUnSelectedIcon() {
        return UN_SELECTED_ICON;
    }

    public CharSequence getTitle() {
        return TITLE;
    }
}
