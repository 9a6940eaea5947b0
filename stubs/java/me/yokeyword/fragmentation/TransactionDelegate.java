// Stand-in for Fragmentation's transaction core: every page-stack operation carried out on a
// support-library FragmentManager. Each started page is added to its container, the page below is
// hidden, and the step is put on the manager's back stack under a name of its own, so popping
// shows the page below again and getBackStackEntryCount() is the stack size. Work asked for off
// the main thread is posted to it, in order.
package me.yokeyword.fragmentation;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.FragmentationMagician;

import java.util.concurrent.atomic.AtomicInteger;

final class TransactionDelegate {
    private static final AtomicInteger SEQUENCE = new AtomicInteger();
    private static Handler mainHandler;

    private TransactionDelegate() {
    }

    static void run(final Runnable op) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            safely(op);
        } else {
            synchronized (TransactionDelegate.class) {
                if (mainHandler == null) mainHandler = new Handler(Looper.getMainLooper());
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    safely(op);
                }
            });
        }
    }

    private static void safely(Runnable op) {
        try {
            op.run();
        } catch (RuntimeException e) {
            Fragmentation.getDefault().report(e);
        }
    }

    private static void commit(FragmentManager fm, FragmentTransaction ft, boolean now) {
        ft.commitAllowingStateLoss();
        if (now) {
            try {
                fm.executePendingTransactions();
            } catch (IllegalStateException busy) {
                // the manager is executing already: the commit runs right after
            }
        }
    }

    private static void animate(FragmentTransaction ft, int[] anims) {
        if (anims != null) ft.setCustomAnimations(anims[0], anims[1], anims[2], anims[3]);
    }

    private static String tagOf(ISupportFragment to, String tag) {
        return tag != null ? tag : to.getClass().getName();
    }

    static void loadRoot(final FragmentManager fm, final int containerId, final ISupportFragment to,
                         final String tag) {
        run(new Runnable() {
            @Override
            public void run() {
                String name = tagOf(to, tag) + "#" + SEQUENCE.incrementAndGet();
                to.getSupportDelegate().stackName = name;
                FragmentTransaction ft = fm.beginTransaction()
                        .add(containerId, (Fragment) to, tagOf(to, tag))
                        .addToBackStack(name);
                commit(fm, ft, false);
            }
        });
    }

    static void loadMultipleRoot(final FragmentManager fm, final int containerId, final int showPosition,
                                 final ISupportFragment... tos) {
        run(new Runnable() {
            @Override
            public void run() {
                FragmentTransaction ft = fm.beginTransaction();
                for (int i = 0; i < tos.length; i++) {
                    Fragment fragment = (Fragment) tos[i];
                    ft.add(containerId, fragment, fragment.getClass().getName());
                    if (i != showPosition) ft.hide(fragment);
                }
                commit(fm, ft, false);
            }
        });
    }

    /** from: the page starting it (null: the top one), hidden under the new page. */
    static void start(final FragmentManager fm, final int fallbackContainerId, final ISupportFragment from,
                      final ISupportFragment to, final String tag, final int[] anims, final int launchMode,
                      final boolean withPop) {
        run(new Runnable() {
            @Override
            public void run() {
                ISupportFragment top = SupportHelper.getTopFragment(fm);
                if (launchMode == ISupportFragment.SINGLETASK
                        && FragmentationMagician.getActiveFragments(fm).contains((Fragment) to)) {
                    String name = to.getSupportDelegate().stackName;
                    if (name != null && top != to) fm.popBackStackImmediate(name, 0);
                    return;
                }
                ISupportFragment source = from != null ? from : top;
                if (withPop && source != null && source.getSupportDelegate().stackName != null) {
                    int containerId = ((Fragment) source).getId();
                    fm.popBackStackImmediate(source.getSupportDelegate().stackName, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    add(fm, containerId, SupportHelper.getTopFragment(fm), to, tag, anims);
                    return;
                }
                add(fm, source != null ? ((Fragment) source).getId() : fallbackContainerId, source, to, tag, anims);
            }
        });
    }

    private static void add(FragmentManager fm, int containerId, ISupportFragment from, ISupportFragment to,
                            String tag, int[] anims) {
        String name = tagOf(to, tag) + "#" + SEQUENCE.incrementAndGet();
        to.getSupportDelegate().stackName = name;
        FragmentTransaction ft = fm.beginTransaction();
        animate(ft, anims);
        ft.add(containerId, (Fragment) to, tagOf(to, tag));
        if (from != null) ft.hide((Fragment) from);
        ft.addToBackStack(name);
        commit(fm, ft, true);
    }

    /** Pops the last step of the back stack: its page goes and the one below shows again. */
    static void pop(final FragmentManager fm) {
        run(new Runnable() {
            @Override
            public void run() {
                if (fm.getBackStackEntryCount() == 0) return;
                try {
                    fm.popBackStackImmediate();
                } catch (IllegalStateException busy) {
                    // asked while a page is still being started: the pop runs right after
                    fm.popBackStack();
                }
            }
        });
    }

    /** Removes one page: the top one by popping its step, any other by a plain remove. */
    static void remove(final FragmentManager fm, final ISupportFragment fragment, final int[] anims) {
        run(new Runnable() {
            @Override
            public void run() {
                String name = fragment.getSupportDelegate().stackName;
                int count = fm.getBackStackEntryCount();
                if (name != null && count > 0 && name.equals(fm.getBackStackEntryAt(count - 1).getName())) {
                    fm.popBackStackImmediate(name, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                } else {
                    FragmentTransaction ft = fm.beginTransaction();
                    animate(ft, anims);
                    commit(fm, ft.remove((Fragment) fragment), true);
                }
            }
        });
    }

    static void showHide(final FragmentManager fm, final ISupportFragment show, final ISupportFragment hide) {
        run(new Runnable() {
            @Override
            public void run() {
                FragmentTransaction ft = fm.beginTransaction().show((Fragment) show);
                if (hide != null && hide != show) ft.hide((Fragment) hide);
                commit(fm, ft, true);
            }
        });
    }
}
