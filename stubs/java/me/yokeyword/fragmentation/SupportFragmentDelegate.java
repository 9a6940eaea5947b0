// Stand-in for Fragmentation's SupportFragmentDelegate: the page-stack operations a fragment
// performs, on its own manager (start, pop) or on its child manager (roots, tabs, popChild).
package me.yokeyword.fragmentation;

import android.support.v4.app.Fragment;

public class SupportFragmentDelegate {
    private final Fragment fragment;
    /** Name of the back-stack step that added this fragment, if any. */
    String stackName;

    public SupportFragmentDelegate(ISupportFragment support) {
        this.fragment = (Fragment) support;
    }

    public ExtraTransaction extraTransaction() {
        return new ExtraTransaction(fragment.getFragmentManager(), fragment.getId(), (ISupportFragment) fragment);
    }

    public void start(ISupportFragment toFragment) {
        extraTransaction().start(toFragment);
    }

    public void popChild() {
        TransactionDelegate.pop(fragment.getChildFragmentManager());
    }

    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        TransactionDelegate.loadRoot(fragment.getChildFragmentManager(), containerId, toFragment, null);
    }

    public void loadMultipleRootFragment(int containerId, int showPosition, ISupportFragment... toFragments) {
        TransactionDelegate.loadMultipleRoot(fragment.getChildFragmentManager(), containerId, showPosition, toFragments);
    }

    public void showHideFragment(ISupportFragment showFragment, ISupportFragment hideFragment) {
        TransactionDelegate.showHide(fragment.getChildFragmentManager(), showFragment, hideFragment);
    }
}
