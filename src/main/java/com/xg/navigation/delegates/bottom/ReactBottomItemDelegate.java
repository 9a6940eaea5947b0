/*
 * Back handling for React-based tab fragments. It pops child entries first and otherwise calls the
 * parent delegate, which must exist because it is not null-checked.
 */
package com.xg.navigation.delegates.bottom;

import com.xg.navigation.delegates.ReactDelegate;

public abstract class ReactBottomItemDelegate extends ReactDelegate {

    @Override
    public boolean onBackPressedSupport() {
        if (getChildFragmentManager().getBackStackEntryCount() > 1) {
            getSupportDelegate().popChild();
        } else {
            return getParentDelegate().onBackPressedSupport();
        }
        return true;
    }
}
