// Stand-in for Fragmentation's SupportHelper: look-ups in a FragmentManager's page stack.
package me.yokeyword.fragmentation;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentationMagician;

import java.util.List;

public class SupportHelper {

    /** The last added ISupportFragment of the manager, or null. */
    public static ISupportFragment getTopFragment(FragmentManager fragmentManager) {
        List<Fragment> list = FragmentationMagician.getActiveFragments(fragmentManager);
        for (int i = list.size() - 1; i >= 0; i--) {
            Fragment fragment = list.get(i);
            if (fragment instanceof ISupportFragment && !fragment.isRemoving()) {
                return (ISupportFragment) fragment;
            }
        }
        return null;
    }

    /** The visible fragment that is deepest in the tree: the one a back press goes to first. */
    static ISupportFragment getActiveFragment(FragmentManager fragmentManager) {
        List<Fragment> list = FragmentationMagician.getActiveFragments(fragmentManager);
        for (int i = list.size() - 1; i >= 0; i--) {
            Fragment fragment = list.get(i);
            if (fragment instanceof ISupportFragment && fragment.isAdded() && !fragment.isHidden()
                    && !fragment.isRemoving()) {
                ISupportFragment child = getActiveFragment(fragment.getChildFragmentManager());
                return child != null ? child : (ISupportFragment) fragment;
            }
        }
        return null;
    }
}
