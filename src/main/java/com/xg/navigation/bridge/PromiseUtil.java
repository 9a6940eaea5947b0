/*
 * Resolves a React Native promise with the given result, and does nothing when no promise was
 * passed.
 */
package com.xg.navigation.bridge;

import com.facebook.react.bridge.Promise;

public class PromiseUtil {

    public static void responseToJs(Promise promise, Object result) {
        if (promise != null) {
            promise.resolve(result);
        }
    }
}
