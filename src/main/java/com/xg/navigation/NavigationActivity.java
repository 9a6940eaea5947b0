package com.xg.navigation;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentationMagician;
import android.text.TextUtils;

import com.xg.navigation.activities.ProxyActivity;
import com.xg.navigation.constants.NavigationConstants;
import com.xg.navigation.data.DataManager;
import com.xg.navigation.delegates.BaseDelegate;
import com.xg.navigation.delegates.NavigationDelegate;
import com.xg.navigation.util.NavigationUtil;
import com.xg.navigation.util.RxBus;
import com.xg.navigation.view.NavigationBottomDelegate;
import com.xg.navigation.view.ReactFragment;

import java.util.List;

/**
 * The activity holding every page after resetRoot. Its root page comes from the route resetRoot
 * put in the intent; once that root shows, resetRoot's promise is answered through RxBus and a
 * page asked for by an outside link is opened.
 */
public class NavigationActivity extends ProxyActivity {
    private static final String ACTIVITY_PARAMS_BUNDLE = "ACTIVITY_PARAMS_BUNDLE";

    /**
     * The NavigationActivity in use; pages are pushed through it.
     */
    public static NavigationActivity currentActivity;

    private boolean mHasRoot;
    private boolean mRootShown;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        currentActivity = this;
        mHasRoot = savedInstanceState != null;
        super.onCreate(savedInstanceState);
    }

    @Override
    public BaseDelegate setRootDelegate() {
        Bundle route = getIntent().getBundleExtra(ACTIVITY_PARAMS_BUNDLE);
        if (route == null) return null;
        String pageType = route.getString("pageType");
        String pagePath = route.getString("pagePath");
        if (TextUtils.isEmpty(pageType) || TextUtils.isEmpty(pagePath)) return null;
        BaseDelegate root = null;
        switch (pageType) {
            case NavigationConstants.JS_PAGE:
                root = ReactFragment.newInstance(route);
                break;
            case NavigationConstants.NATIVE_PAGE:
                try {
                    root = (NavigationDelegate) Class.forName(pagePath).newInstance();
                    root.setArguments(route);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case NavigationConstants.NATIVE_TAB_PAGE:
                root = NavigationBottomDelegate.newInstance(route);
                break;
        }
        mHasRoot = root != null;
        return root;
    }

    @Override
    protected void onResume() {
        super.onResume();
        currentActivity = this;
        if (!mRootShown) {
            mRootShown = true;
            // Posted, so it runs once the root page's views are laid out.
            getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    RxBus.getInstance().post(mHasRoot);
                    openOutLink();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        if (currentActivity == this) {
            currentActivity = null;
        }
        super.onDestroy();
    }

    /**
     * The pages of the stack, bottom first.
     */
    public List<Fragment> getFragments() {
        return FragmentationMagician.getActiveFragments(getSupportFragmentManager());
    }

    /**
     * The back handling of the page stack: the top page may handle it, else it is popped (the
     * last one finishes the activity).
     */
    public void invokeDefaultOnBackPressed() {
        super.onBackPressed();
    }

    /**
     * Opens the page an outside link asked for, if one is waiting.
     */
    public void openOutLink() {
        Bundle link = DataManager.getInstance().takeOutLink();
        if (link != null) {
            NavigationUtil.push(link.getString(NavigationConstants.TARGET_PAGE_TYPE), link.getString(NavigationConstants.TARGET_PATH),
                    NavigationConstants.FROM_RIGHT, true, link.getBundle("params"));
        }
    }
}
