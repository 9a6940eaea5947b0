// Stand-in for Fragmentation's SupportActivityDelegate: the activity's page stack and its back
// handling (the deepest visible page first, then its parents, then the activity's default).
package me.yokeyword.fragmentation;

import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

public class SupportActivityDelegate {
    private final FragmentActivity activity;

    public SupportActivityDelegate(FragmentActivity activity) {
        this.activity = activity;
    }

    private FragmentManager fm() {
        return activity.getSupportFragmentManager();
    }

    public ExtraTransaction extraTransaction() {
        return new ExtraTransaction(fm(), android.R.id.content, null);
    }

    public void start(ISupportFragment toFragment, int launchMode) {
        extraTransaction().start(toFragment, launchMode);
    }

    private void pop() {
        TransactionDelegate.pop(fm());
    }

    /** Offers the press to the visible pages, deepest first; unhandled it goes to the activity. */
    public void onBackPressed() {
        ISupportFragment active = SupportHelper.getActiveFragment(fm());
        while (active != null) {
            if (active.onBackPressedSupport()) return;
            Fragment parent = ((Fragment) active).getParentFragment();
            active = parent instanceof ISupportFragment ? (ISupportFragment) parent : null;
        }
        ((SupportActivity) activity).onBackPressedSupport();
    }

    /** With more than one page the top one is popped, otherwise the activity finishes. */
    public void onBackPressedSupport() {
        if (fm().getBackStackEntryCount() > 1) {
            pop();
        } else {
            ActivityCompat.finishAfterTransition(activity);
        }
    }
}
