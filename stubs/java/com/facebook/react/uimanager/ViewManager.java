/*
 * Stand-in for React Native's ViewManager: the type of a native view JavaScript can place
 * (packages list theirs in createViewManagers; this app registers none).
 */
package com.facebook.react.uimanager;

import android.view.View;

public abstract class ViewManager<T extends View, C extends ReactShadowNode> {
}
