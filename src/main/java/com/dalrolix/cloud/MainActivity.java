package com.dalrolix.cloud;

import android.os.Bundle;
import android.view.View;

import com.xg.navigation.NavigationActivity;
import com.xg.navigation.SplashActivity;

/**
 * Single entry activity. The first launch in a process marks the application as set up. A later
 * launch in that process closes at once while the root it opened is shown, and shows again once
 * the user has backed out of that root.
 */
public class MainActivity extends SplashActivity {

    /**
     * Returns the name of the main component registered from JavaScript. This is
     * used to schedule rendering of the component.
     */
    @Override
    public String getMainComponentName() {
        return "dalrolix";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
        getWindow().getDecorView().setSystemUiVisibility(uiOptions);
        // The first launch in a process sets the flag. A later one calls finish() while the root
        // it opened is still shown (a link then opens on that root); once the user has backed out
        // of it, a launch shows again. If the application is not a MainApplication, neither
        // happens.
        if (getApplication() instanceof MainApplication) {
            if (((MainApplication) getApplication()).isSetUp() && NavigationActivity.currentActivity != null) {
                finish();
            } else {
                ((MainApplication) getApplication()).setUp();
            }
        }
    }

    /**
     * 根据页面ID返回页面路径
     *
     * @param pageId 页面ID
     * @return 页面路径，未知ID时为空串
     */
    @Override
    public String getPagePath(String pageId) {
        // An unknown or null pageId yields an empty path. Each id here must have a matching entry
        // in getPageType.
        String path = "";
        if ("subjectDetail".equals(pageId)) {
            path = "com.xg.xgrnproductlist.module.ec.fragment.FragmentWholeSale";
        }
        if ("groupDetail".equals(pageId)) {
            path = "mine/products/ProductDetailPage";
        }
        return path;
    }

    @Override
    public String getPageType(String pageId) {
        String type = "";
        if ("subjectDetail".equals(pageId)) {
            type = "NativePage";
        }
        if ("groupDetail".equals(pageId)) {
            type = "JSPage";
        }
        return type;
    }
}
