/*
 * Back handling for a tab's child fragment: it pops its own child stack while that stack holds
 * more than one entry, and otherwise defers to the parent delegate.
 */
package com.xg.navigation.delegates.bottom;

import com.xg.navigation.delegates.NavigationDelegate;

public abstract class BottomItemDelegate extends NavigationDelegate {

    @Override
    public boolean onBackPressedSupport() {
        // Without a parent delegate, this falls back to the double-press exit logic.
        if (getParentDelegate()==null) return super.onBackPressedSupport();
        //子栈中还有多个fragment时先弹出子fragment，否则交给父delegate处理
        if (getChildFragmentManager().getBackStackEntryCount() > 1) {
            getSupportDelegate().popChild();
        } else {
            return getParentDelegate().onBackPressedSupport();
        }
        return true;
    }
}
