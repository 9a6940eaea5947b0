/*
 * Stand-in for React Native's JavaScriptModule: marks an interface whose methods are calls into
 * JavaScript; ReactContext.getJSModule hands out an implementation that forwards each call to
 * the JavaScript side (the console).
 */
package com.facebook.react.bridge;

public interface JavaScriptModule {
}
