/*
 * Base fragment delegate that adds a typed lookup of the parent fragment and a back handler that
 * exits the process after two back presses on the last stack entry. It also has readers for two
 * ids stored in the fragment's arguments.
 */
package com.xg.navigation.delegates;

import android.os.Bundle;
import android.widget.Toast;

import com.xg.navigation.NavigationApplication;
import com.xg.navigation.constants.NavigationConstants;

public abstract class NavigationDelegate extends PermissionCheckerDelegate   {
    /**
     * Time of the last back press that showed the exit hint. It starts at 0, so the first press
     * always records the time instead of exiting.
     */
    private long TOUCH_TIME = 0;
    private static final long WAIT_TIME = 2000;
    @SuppressWarnings("unchecked")
    public <T extends BaseDelegate> T getParentDelegate(){
        // The cast is unchecked, so a wrong T only fails where the result is used.
        return (T) getParentFragment();
    }

    @Override
    public boolean onBackPressedSupport() {
        // 栈中只剩一个fragment时，WAIT_TIME内连按两次返回键退出程序
        if (getFragmentManager().getBackStackEntryCount() <= 1) {
            // A second press within 2000 ms ends the process. For example, presses at t and t+1500
            // exit, while a press at t+2500 only resets the timer and shows the hint again.
            if (System.currentTimeMillis() - TOUCH_TIME < WAIT_TIME) {
                System.exit(0);
            } else {
                TOUCH_TIME = System.currentTimeMillis();
                Toast.makeText(NavigationApplication.instance, "双击退出程序", Toast.LENGTH_LONG).show();
            }
            return true;
        }
        return false;
    }
    public String getJsId() {
        Bundle bundle = getArguments();
        // Without arguments this returns an empty string, but if the key is absent
        // Bundle.getString returns null.
        if (bundle==null) return "";
        return bundle.getString("uniqueId");
    }
    public String getNativeId() {
        Bundle bundle = getArguments();
        if (bundle==null) return "";
        return bundle.getString(NavigationConstants.NativeNavigationId);
    }
}
