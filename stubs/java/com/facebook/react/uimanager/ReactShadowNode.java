/*
 * Stand-in for React Native's ReactShadowNode: the layout node type a ViewManager is typed with.
 */
package com.facebook.react.uimanager;

public interface ReactShadowNode<T extends ReactShadowNode> {
}
