// Stand-in for Fragmentation's ExtraTransaction: one page-stack step with a tag and custom
// animations chosen beforehand.
package me.yokeyword.fragmentation;

import android.support.annotation.AnimRes;
import android.support.v4.app.FragmentManager;

public class ExtraTransaction {
    private final FragmentManager fragmentManager;
    private final int fallbackContainerId;
    private final ISupportFragment from;
    private String tag;
    private int[] anims;

    /**
     * @param from the page that starts (null: the top page of the manager)
     */
    ExtraTransaction(FragmentManager fragmentManager, int fallbackContainerId, ISupportFragment from) {
        this.fragmentManager = fragmentManager;
        this.fallbackContainerId = fallbackContainerId;
        this.from = from;
    }

    /** The tag the started fragment is added under (otherwise its class name). */
    public ExtraTransaction setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public ExtraTransaction setCustomAnimations(@AnimRes int targetFragmentEnter, @AnimRes int currentFragmentPopExit,
                                                @AnimRes int currentFragmentPopEnter, @AnimRes int targetFragmentExit) {
        this.anims = new int[]{targetFragmentEnter, currentFragmentPopExit, currentFragmentPopEnter, targetFragmentExit};
        return this;
    }

    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        TransactionDelegate.loadRoot(fragmentManager, containerId, toFragment, tag);
    }

    public void start(ISupportFragment toFragment) {
        start(toFragment, ISupportFragment.STANDARD);
    }

    public void start(ISupportFragment toFragment, int launchMode) {
        TransactionDelegate.start(fragmentManager, fallbackContainerId, from, toFragment, tag, anims, launchMode, false);
    }

    /** Pops the starting page, then starts the new one in its place. */
    public void startWithPop(ISupportFragment toFragment) {
        TransactionDelegate.start(fragmentManager, fallbackContainerId, from, toFragment, tag, anims, ISupportFragment.STANDARD, true);
    }

    public void remove(ISupportFragment fragment, boolean showPreAnim) {
        TransactionDelegate.remove(fragmentManager, fragment, anims);
    }
}
