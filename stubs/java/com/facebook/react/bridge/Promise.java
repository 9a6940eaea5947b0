/*
 * Stand-in for React Native's Promise: what a @ReactMethod gets as its last parameter to answer
 * JavaScript later, once, with a value or a rejection.
 */
package com.facebook.react.bridge;

public interface Promise {

    void resolve(Object value);

    void reject(String code, String message);

    void reject(String code, Throwable throwable);

    void reject(String code, String message, Throwable throwable);

    void reject(Throwable throwable);
}
