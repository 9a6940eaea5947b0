package com.xg.navigation;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.facebook.react.ReactRootView;
import com.xg.navigation.constants.NavigationConstants;
import com.xg.navigation.data.DataManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The start activity: it shows the JS main component (whose resetRoot then opens
 * NavigationActivity) and takes outside links. A link carries p=&lt;pageId&gt; and the page's params
 * in its path or its query, e.g. dalrolix://open/p=subjectDetail&amp;subjectId=42; the page
 * getPageType/getPagePath name for the id opens once the root shows (at once when it already
 * does). An id they do not know opens nothing.
 */
public abstract class SplashActivity extends AppCompatActivity {

    private ReactRootView mReactRootView;

    /**
     * The main component registered from JS; every React page renders it.
     */
    public abstract String getMainComponentName();

    /**
     * @return the page path of a link's page id, "" when unknown
     */
    public abstract String getPagePath(String pageId);

    /**
     * @return the page type (JSPage, NativePage, NativeTabPage) of a link's page id, "" when unknown
     */
    public abstract String getPageType(String pageId);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DataManager.getInstance().setMainComponentName(getMainComponentName());
        takeOutLink(getIntent());
        mReactRootView = new ReactRootView(this);
        mReactRootView.startReactApplication(((NavigationApplication) getApplication()).getReactNativeHost().getReactInstanceManager(),
                getMainComponentName(), null);
        setContentView(mReactRootView);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        takeOutLink(intent);
    }

    @Override
    protected void onDestroy() {
        if (mReactRootView != null) {
            mReactRootView.unmountReactApplication();
            mReactRootView = null;
        }
        super.onDestroy();
    }

    private void takeOutLink(Intent intent) {
        Uri uri = intent == null ? null : intent.getData();
        if (uri == null) return;
        Bundle params = linkParams(uri);
        String pageId = params.getString(NavigationConstants.PATH_KEY);
        params.remove(NavigationConstants.PATH_KEY);
        String pageType = getPageType(pageId);
        String pagePath = getPagePath(pageId);
        if (TextUtils.isEmpty(pageType) || TextUtils.isEmpty(pagePath)) return;

        Bundle link = new Bundle();
        link.putString(NavigationConstants.TARGET_PAGE_TYPE, pageType);
        link.putString(NavigationConstants.TARGET_PATH, pagePath);
        link.putBundle("params", params);
        DataManager.getInstance().setOutLink(link);
        // With the root already shown nothing else would open it.
        if (NavigationActivity.currentActivity != null) {
            NavigationActivity.currentActivity.openOutLink();
        }
    }

    /**
     * The key=value pairs (joined by &amp;) of the link's authority, path segments and query.
     */
    static Bundle linkParams(Uri uri) {
        Bundle params = new Bundle();
        List<String> parts = new ArrayList<>();
        if (uri.getEncodedAuthority() != null) parts.add(uri.getEncodedAuthority());
        if (uri.getEncodedPath() != null) parts.addAll(Arrays.asList(uri.getEncodedPath().split("/")));
        if (uri.getEncodedQuery() != null) parts.add(uri.getEncodedQuery());
        for (String part : parts) {
            for (String pair : part.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.putString(Uri.decode(pair.substring(0, eq)), Uri.decode(pair.substring(eq + 1)));
                }
            }
        }
        return params;
    }
}
