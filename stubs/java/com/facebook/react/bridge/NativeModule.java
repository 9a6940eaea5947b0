/*
 * Stand-in for React Native's NativeModule: a native object JavaScript reaches by getName().
 */
package com.facebook.react.bridge;

public interface NativeModule {

    String getName();
}
