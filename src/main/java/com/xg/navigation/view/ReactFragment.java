/*
 * Hosts a React Native screen as a navigation delegate. setLayout adds a "route" bundle built from
 * the arguments' pagePath, pageType and uniqueId to the launch props. It then starts a
 * ReactRootView on the application's shared ReactInstanceManager under the main component name
 * from DataManager, and returns that view as the layout. onDestroyView unmounts the React
 * application, and sendEvent emits device events to JS when a ReactContext exists.
 */
package com.xg.navigation.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.xg.navigation.NavigationApplication;
import com.xg.navigation.bridge.MapConverter;
import com.xg.navigation.data.DataManager;
import com.xg.navigation.delegates.ReactDelegate;

import java.util.Map;

public class ReactFragment extends ReactDelegate {

    private ReactRootView mReactRootView;
    private ReactInstanceManager mReactInstanceManager;

    public static ReactDelegate newInstance(Bundle bundle) {
        Bundle args = bundle == null ? new Bundle() : bundle;
        ReactDelegate delegate = new ReactFragment();
        delegate.setArguments(args);
        return delegate;
    }

    @Override
    public Object setLayout() {
        FragmentActivity activity = getActivity();
        Bundle bundle = getArguments();
        if(bundle == null){
            bundle = new Bundle();
        }
        // The arguments bundle itself is modified when present, so JS receives the route inside
        // its initial props.
        bundle.putBundle("route", generateRoute());

        mReactRootView = new ReactRootView(activity);
        // The activity's application must be a NavigationApplication, or this cast throws.
        mReactInstanceManager = ((NavigationApplication) activity.getApplication()).getReactNativeHost().getReactInstanceManager();
        mReactRootView.startReactApplication(mReactInstanceManager, DataManager.getInstance().getMainComponentName(), bundle);

        return mReactRootView;
    }

    @Override
    public void onDestroyView() {
        if (mReactRootView != null) {
            // The React application is unmounted before the base teardown, and the field is
            // cleared so a second call does nothing.
            mReactRootView.unmountReactApplication();
            mReactRootView = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, @NonNull View rootView) {

    }

    protected void sendEvent(String event, @Nullable WritableMap params){
        ReactContext context = ((NavigationApplication) getProxyActivity().getApplication()).getReactContext();
        // Before React has a context the event is dropped without error.
        if (context != null) {
            context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(event, params);
        }
    }

    @Override
    public Bundle generateRoute() {
        String pageType = null;
        String pagePath = null;
        String uniqueId = null;

        // A missing arguments bundle throws here; the exception is swallowed, leaving all three
        // values null.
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
        return MapConverter.toMap(getArguments());
    }

}
