/*
 * Checks that StateShareModule links JS state and native state. Maps sent from JS are merged into
 * the StateStore singleton key by key. A JS message is posted as an EventStateShare on the default
 * EventBus. A native setItem that is given a context emits the changed key to JS through the
 * device event emitter.
 */
package com.xg.state.share;

import com.facebook.react.bridge.JsonText;
import com.facebook.react.bridge.ReactContext;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static com.dalrolix.cloud.module.ModuleCalls.context;
import static com.dalrolix.cloud.module.ModuleCalls.map;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class StateShareModuleTest {

    /**
     * Event names collected by onEvent while this instance is registered on the bus.
     */
    private final List<String> received = new ArrayList<>();

    @Subscribe
    public void onEvent(EventStateShare event) {
        received.add(event.getEventName());
    }

    /** E2: JS state merges into the native store, JS messages reach native listeners, native state goes to JS. */
    @Test
    public void stateSharedBothWays() {
        ReactContext context = context();
        StateShareModule module = context.getNativeModule(StateShareModule.class);
        module.synchronousStateToNative(map("{\"phone\":\"13800000000\"}"));
        // A second sync with a different key must keep the first key, which shows that maps are
        // merged rather than replaced.
        module.synchronousStateToNative(map("{\"city\":\"x\"}"));
        assertEquals("13800000000 x", StateStore.getInstance().getItem("phone") + " " + StateStore.getInstance().getItem("city"));

        EventBus.getDefault().register(this);
        module.emitterMessageToNative(map("{\"eventName\":\"RefreshSPUList\"}"));
        // The check after this line relies on the event having been delivered during the emit
        // call, since a plain @Subscribe method runs on the posting thread; unregistering keeps
        // later posts out of the list.
        EventBus.getDefault().unregister(this);
        assertEquals("[RefreshSPUList]", received.toString());

        List<String> js = new ArrayList<>();
        ReactContext.setJSCallListener((jsModule, method, args) -> js.add(jsModule + "." + method + JsonText.write(args)));
        StateStore.getInstance().setItem(context, "phone", "139");
        // With the listener cleared, the later count write adds nothing to the captured calls.
        ReactContext.setJSCallListener(null);
        assertEquals("[RCTDeviceEventEmitter.emit[\"StateShareEmitter\",{\"phone\":\"139\"}]]", js.toString());
        assertEquals("139", StateStore.getInstance().getItem("phone"));
        // Values of any type go in, and getItem's generic return lets the caller read one back as
        // an Integer.
        StateStore.getInstance().setItem(context, "count", 3);
        Integer count = StateStore.getInstance().getItem("count");
        assertEquals(3, (int) count);
    }
}
