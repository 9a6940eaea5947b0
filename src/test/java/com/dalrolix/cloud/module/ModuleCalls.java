/*
 * Lets tests call the app's native modules as JavaScript would. A module is looked up in the React
 * context that the application's instance manager builds, arguments come from JSON text, and a
 * promise-taking method runs with a recording promise whose outcome comes back as JSON.
 */
package com.dalrolix.cloud.module;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.JsonText;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;

import org.robolectric.RuntimeEnvironment;

import java.util.function.Consumer;

/** Calls native modules of the app's React context as JS does; promise results as JSON. */
public final class ModuleCalls {

    public static ReactContext context() {
        ReactInstanceManager manager = ((ReactApplication) RuntimeEnvironment.getApplication()).getReactNativeHost().getReactInstanceManager();
        // getCurrentReactContext gives nothing until a context exists, so creation is started
        // first.
        manager.createReactContextInBackground();
        return manager.getCurrentReactContext();
    }

    public static <T extends NativeModule> T module(Class<T> type) {
        return context().getNativeModule(type);
    }

    public static ReadableMap map(String json) {
        return (ReadableMap) JsonText.read(json);
    }

    public static String call(Consumer<Promise> method) {
        // Starts as "unanswered", so a method that never settles the promise shows that in the
        // result instead of null.
        Object[] result = {"unanswered"};
        method.accept(new Promise() {
            public void resolve(Object value) { result[0] = value; }
            // Every reject form funnels into one text, "reject <code> <message>", so tests compare
            // a single string.
            public void reject(String code, String message) { result[0] = "reject " + code + " " + message; }
            public void reject(String code, Throwable t) { reject(code, t.toString()); }
            public void reject(String code, String message, Throwable t) { reject(code, message); }
            public void reject(Throwable t) { reject("", t.toString()); }
        });
        return JsonText.write(result[0]);
    }
}
