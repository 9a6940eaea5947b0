/*
 * Stand-in for the device's native-library loading: on the JVM the app runs on here there are no
 * .so files and no native library folder, so SoLoader's start-up finds nothing to set up.
 * robolectric.properties installs this shadow for every run.
 */
package com.dalrolix.stub.console;

import android.content.Context;

import com.facebook.soloader.SoLoader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(SoLoader.class)
public class ShadowSoLoader {

    @Implementation
    protected static void init(Context context, boolean nativeExopackage) {
    }
}
