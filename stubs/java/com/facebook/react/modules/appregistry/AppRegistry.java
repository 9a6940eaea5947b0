/*
 * Stand-in for React Native's AppRegistry: the JavaScript module a root view starts its component
 * with (runApplication(component, {rootTag, initialProps})) and stops it with; the console prints
 * each call.
 */
package com.facebook.react.modules.appregistry;

import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.WritableMap;

public interface AppRegistry extends JavaScriptModule {

    void runApplication(String appKey, WritableMap appParameters);

    void unmountApplicationComponentAtRootTag(int rootTag);
}
