/*
 * Checks the app's launch path under Robolectric. A first MainActivity sets the application up,
 * ends on server environment 4 with the area code from the stub properties, and shows a React root
 * whose first child is a visible TextView with the app's title. A second launch finishes at once
 * while a NavigationActivity root is alive, and a later launch stays open once that root is
 * destroyed.
 */
package com.dalrolix.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalrolix.cloud.common.Constant;
import com.facebook.react.ReactRootView;
import com.torsario.net.envirenment.ConfigManager;
import com.xg.navigation.NavigationActivity;
import com.xg.storage.utils.AsyncStorageUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void appStartsOnceAndShowsTheMainComponent() {
        // Clearing the static flag lets the first launch below do the setup that isSetUp then
        // reports.
        MainApplication.IS_SETUP = false; // a new process
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();

        // setup() drives create, start and resume, so all launch work has run before the asserts.
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(first.isFinishing());
        assertTrue(app.isSetUp());
        assertEquals(4, ConfigManager.getServerEnv());
        assertEquals("310020", AsyncStorageUtils.INSTANCE.getItemValue(Constant.AREA_KEY)); // stubs/location.properties
        // The content view's first child is the React root, and the root's first child is the text
        // checked next.
        ReactRootView root = (ReactRootView) ((ViewGroup) first.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("dalrolix", ((TextView) root.getChildAt(0)).getText().toString());
        assertEquals(View.VISIBLE, root.getChildAt(0).getVisibility());

        // While the root is shown a second launch finishes at once; once the user has backed out
        // of the root, a launch shows again.
        Bundle home = new Bundle();
        home.putString("pageType", "JSPage");
        home.putString("pagePath", "home/HomePage");
        // A navigation activity holding a JS root page stays alive until it is destroyed below,
        // and meanwhile MainActivity must not show again.
        ActivityController<NavigationActivity> navigation = Robolectric.buildActivity(NavigationActivity.class,
                new Intent(app, NavigationActivity.class).putExtra("ACTIVITY_PARAMS_BUNDLE", home)).setup();
        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(second.isFinishing());
        // Pause, stop and destroy model the user backing out of the root, after which MainActivity
        // no longer finishes itself.
        navigation.pause().stop().destroy();
        MainActivity third = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(third.isFinishing());
    }
}
