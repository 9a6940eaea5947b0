/*
 * Exercises the async storage bridge and the utilities beneath it. storageJob calls
 * XGAsyncStorageModule the way JS does and reads each result as the promise's JSON text. It covers
 * plain and private keys, removal, re-initialisation and clear. typesAndEncryption works below the
 * module on the stored StorageEntity rows, checking which typed field each value lands in and that
 * private values are not kept in readable form. Both tests use the storage box that AsyncInitUtils
 * owns.
 */
package com.xg.storage;

import com.facebook.react.bridge.JsonText;
import com.facebook.react.bridge.ReadableArray;
import com.xg.storage.entity.StorageEntity;
import com.xg.storage.utils.AsyncInitUtils;
import com.xg.storage.utils.AsyncStorageUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import static com.dalrolix.cloud.module.ModuleCalls.call;
import static com.dalrolix.cloud.module.ModuleCalls.map;
import static com.dalrolix.cloud.module.ModuleCalls.module;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class XGAsyncStorageModuleTest {

    /**
     * Success prefix left open so callers can append resultData or just close the object.
     */
    private static final String OK = "{\"resultCode\":0,\"resultDesc\":null";
    /**
     * One value of each kind the module stores: a string, a whole number, a decimal, a boolean, a
     * nested map and an array.
     */
    private static final String VALUES = "{\"s\":\"hi\",\"n\":3,\"d\":2.5,\"b\":true,\"m\":{\"x\":[1,\"y\"]},\"a\":[1,{\"z\":false}]}";

    /** E1: each type with and without privacy, keys, remove, multiRemove, a restart, clear. */
    @Test
    public void storageJob() {
        XGAsyncStorageModule module = module(XGAsyncStorageModule.class);
        assertEquals(OK + "}", call(p -> module.setItem(map(VALUES), false, p)));
        // The regex puts p in front of every key (s becomes ps), so the same values are stored
        // again under private keys.
        assertEquals(OK + "}", call(p -> module.setItem(map(VALUES.replaceAll("\"([sndbma])\":", "\"p$1\":")), true, p)));
        for (String key : new String[]{"s", "n", "d", "b", "m", "a"}) {
            // The expected text is rebuilt from the same parsed map, so it matches whatever number
            // form the bridge writes.
            String value = JsonText.write(map(VALUES).toHashMap().get(key));
            assertEquals(OK + ",\"resultData\":" + value + "}", call(p -> module.getItem(key, p)));
            assertEquals(OK + ",\"resultData\":" + value + "}", call(p -> module.getItem("p" + key, p)));
        }
        // Keys come back in insertion order, plain keys first and then private ones; endsWith
        // ignores anything listed before them.
        assertTrue(keys(module).endsWith("[\"s\",\"n\",\"d\",\"b\",\"m\",\"a\",\"ps\",\"pn\",\"pd\",\"pb\",\"pm\",\"pa\"]}"));

        assertEquals(OK + "}", call(p -> module.removeItem("s", p)));
        // The non-string entry 7 does not fail the call, and both string keys are still removed.
        assertEquals(OK + "}", call(p -> module.multiRemove((ReadableArray) JsonText.read("[\"n\",7,\"pn\"]"), p)));
        assertEquals(OK + ",\"resultData\":null}", call(p -> module.getItem("pn", p)));
        assertTrue(keys(module).endsWith("[\"d\",\"b\",\"m\",\"a\",\"ps\",\"pd\",\"pb\",\"pm\",\"pa\"]}"));

        // Running init again on the application must keep the stored data, so the private value is
        // still readable afterwards.
        AsyncInitUtils.Companion.init(RuntimeEnvironment.getApplication(), false); // the app starts again
        assertEquals(OK + ",\"resultData\":\"hi\"}", call(p -> module.getItem("ps", p)));
        assertEquals(OK + "}", call(module::clear));
        assertEquals(OK + ",\"resultData\":[]}", call(module::getAllKeys));
    }

    /** Each type keeps its valueType and field; privacy values are stored encrypted and read back plain. */
    @Test
    public void typesAndEncryption() {
        Object[] values = {"secret", 42.0, 0.25, true, Collections.singletonMap("k", "secret"), Arrays.asList("secret", 1.0)};
        String[] plain = {"String secret", "Number 42", "Number 0.25", "Boolean true", "Map {\"k\":\"secret\"}", "Array [\"secret\",1.0]"};
        for (int i = 0; i < values.length; i++) {
            AsyncStorageUtils.INSTANCE.setItem("k", values[i], false);
            // Only one value field is filled, so joining all the fields with null removed shows
            // which field the type uses; 42.0 is stored as 42 in the number field.
            assertEquals(plain[i], entity().getValueType() + " " + stored(entity()));
            AsyncStorageUtils.INSTANCE.setItem("k", values[i], true);
            assertTrue(entity().isEncrypt());
            // Fails if the plain value shows up anywhere in the stored fields of the private row.
            assertFalse(stored(entity()), stored(entity()).matches(".*secret.*|42|0\\.25|true"));
            assertEquals(JsonText.write(values[i]), JsonText.write(AsyncStorageUtils.INSTANCE.getItemValue("k")));
        }
        // Keys are case sensitive: K finds no row and reads as null.
        assertEquals(null, AsyncStorageUtils.INSTANCE.getItemValue("K"));
    }

    /** The keys JS sees, but the area code the app stores at start. */
    private static String keys(XGAsyncStorageModule module) {
        return call(module::getAllKeys).replace("\"areaCode\",", "");
    }

    private static StorageEntity entity() {
        // Matching rows by exact key lets the check require that setItem replaced the row for k
        // rather than adding a second one.
        List<StorageEntity> found = AsyncInitUtils.Companion.box().getAll().stream().filter(e -> e.getKey().equals("k")).collect(Collectors.toList());
        assertEquals(1, found.size());
        return found.get(0);
    }

    private static String stored(StorageEntity e) {
        return (e.getValueString() + e.getValueInt() + e.getValueDouble() + e.getValueBoolean() + e.getValueMap() + e.getValueArray()).replace("null", "");
    }
}
