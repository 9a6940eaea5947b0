/*
 * Works like ReactFragment, but as a bottom tab item: setLayout puts a "route" bundle built from
 * the arguments into the launch props, then starts a ReactRootView on the application's shared
 * instance manager under DataManager's main component name. It takes the activity from
 * getProxyActivity rather than getActivity. onDestroyView unmounts the React application, and
 * sendEvent emits device events to JS only when a ReactContext exists.
 */
package com.xg.navigation.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.xg.navigation.NavigationApplication;
import com.xg.navigation.activities.ProxyActivity;
import com.xg.navigation.bridge.MapConverter;
import com.xg.navigation.data.DataManager;
import com.xg.navigation.delegates.bottom.ReactBottomItemDelegate;

import java.util.Map;

public class ReactItem extends ReactBottomItemDelegate {

    private ReactRootView mReactRootView;
    private ReactInstanceManager mReactInstanceManager;

    public static ReactItem newInstance(Bundle bundle) {
        Bundle args = bundle == null ? new Bundle() : bundle;
        ReactItem delegate = new ReactItem();
        delegate.setArguments(args);
        return delegate;
    }

    @Override
    public Object setLayout() {
        ProxyActivity activity = getProxyActivity();
        Bundle bundle = getArguments();
        if(bundle == null){
            bundle = new Bundle();
        }
        // The route is added to the arguments bundle itself, so JS reads pagePath, pageType and
        // uniqueId from its initial props.
        bundle.putBundle("route", generateRoute());

        mReactRootView = new ReactRootView(activity);
        // Requires the proxy activity's application to be a NavigationApplication.
        mReactInstanceManager = ((NavigationApplication) activity.getApplication()).getReactNativeHost().getReactInstanceManager();
        mReactRootView.startReactApplication(mReactInstanceManager, DataManager.getInstance().getMainComponentName(), bundle);

        return mReactRootView;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, @NonNull View rootView) {

    }

    @Override
    public void onDestroyView() {
        if (mReactRootView != null) {
            // The view is unmounted so the shared instance manager no longer drives it, and the
            // field is cleared so repeat calls do nothing.
            mReactRootView.unmountReactApplication();
            mReactRootView = null;
        }
        super.onDestroyView();
    }

    protected void sendEvent(String event, @Nullable WritableMap params){
        ReactContext context = ((NavigationApplication) getProxyActivity().getApplication()).getReactContext();
        // A null context means React is not ready yet, and the event is silently dropped.
        if (context != null) {
            context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(event, params);
        }
    }

    @Override
    public Bundle generateRoute() {
        String pageType = null;
        String pagePath = null;
        String uniqueId = null;

        // Without arguments the exception is swallowed, and every value falls back to "" below.
        try {
            Bundle bundle = getArguments();
            pagePath = bundle.getString("pagePath");
            pageType = bundle.getString("pageType");
            uniqueId = bundle.getString("uniqueId");
        }catch (Exception ex){
        }
        // Null or empty values become "", so the route always carries three string keys.
        if(TextUtils.isEmpty(pagePath)){
            pagePath = "";
        }
        if(TextUtils.isEmpty(pageType)){
            pageType = "";
        }
        if(TextUtils.isEmpty(uniqueId)){
            uniqueId = "";
        }
        Bundle route = new Bundle();
        route.putString("pagePath", pagePath);
        route.putString("uniqueId", uniqueId);
        route.putString("pageType", pageType);
        return route;
    }

    @Override
    public Map<String, Object> setNavigationParams() {
        // The full arguments bundle, including the route added in setLayout, is converted to a
        // map.
        return MapConverter.toMap(getArguments());
    }
}
