/*
 * Stand-in for React Native's Callback: a JavaScript function handed to a @ReactMethod; invoke
 * passes its arguments back to JavaScript.
 */
package com.facebook.react.bridge;

public interface Callback {

    void invoke(Object... args);
}
