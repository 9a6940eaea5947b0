/*
 * Drives the fetch native module the way JavaScript does, against local business servers started
 * for each test on a fixed localhost port. Each call gets a recording promise, and run() pumps the
 * main looper until the promise is answered, so results delivered through the main thread are
 * seen. The tests cover the account calls, with an SMS code read from standard output, plus
 * environment and host lookups, posting bodies and headers, and image upload. They also cover
 * renewal of an expired token, including a failed re-login that clears the login and opens the
 * login page.
 */
package com.torsario.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.dalrolix.cloud.MainApplication;
import com.dalrolix.stub.server.BusinessServer;
import com.dalrolix.stub.server.StubServers;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.selnotor.common.account.utils.TokenUtils;
import com.xg.navigation.NavigationActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.yokeyword.fragmentation.SupportHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** XGFetch (jobs C1-C5) as JavaScript calls it, against the business-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FetchModuleTest {

    /**
     * The address getEnvValue is expected to return for every name, and the host the fetch calls
     * are sent to.
     */
    private static final String HOST = "http://localhost:18437/";
    private BusinessServer server;
    private FetchModule fetch;

    /**
     * Lets a module method taking only a promise, or a lambda that binds the other arguments, be
     * passed to run().
     */
    interface Call {
        void with(Promise promise);
    }

    @Before
    public void setUp() throws Exception {
        // The servers start before the module is looked up. The returned business server lets
        // tests add routes and set the token lifetime.
        server = StubServers.startAll();
        ReactInstanceManager manager = ((MainApplication) RuntimeEnvironment.getApplication()).getReactNativeHost().getReactInstanceManager();
        // Starts building the React context so the module can be read from it right after.
        manager.createReactContextInBackground();
        fetch = manager.getCurrentReactContext().getNativeModule(FetchModule.class);
    }

    /** What the promise got once the main thread has delivered it; null when nothing came. */
    private static ReadableMap run(Call call) throws InterruptedException {
        // Stays null until the promise is answered. A rejection is stored as a string, so the
        // ReadableMap cast at the end throws ClassCastException on any reject.
        Object[] got = new Object[1];
        call.with(new Promise() {
            public void resolve(Object value) { got[0] = value; }
            public void reject(String code, String message) { got[0] = "rejected " + code; }
            public void reject(String code, Throwable throwable) { got[0] = "rejected " + code; }
            public void reject(String code, String message, Throwable throwable) { got[0] = "rejected " + code; }
            public void reject(Throwable throwable) { got[0] = "rejected " + throwable; }
        });
        // Up to 500 rounds of 10 ms, about five seconds, idling the main looper each time so
        // answers posted there are delivered.
        for (int i = 0; i < 500 && got[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return (ReadableMap) got[0];
    }

    /**
     * Builds a bridge map from key, value pairs. Nested maps and booleans keep their type,
     * anything else is cast to String, and a key with no value after it throws
     * ArrayIndexOutOfBoundsException.
     */
    private static WritableMap map(Object... keysAndValues) {
        WritableMap map = Arguments.createMap();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            Object value = keysAndValues[i + 1];
            if (value instanceof ReadableMap) {
                map.putMap((String) keysAndValues[i], (ReadableMap) value);
            } else if (value instanceof Boolean) {
                map.putBoolean((String) keysAndValues[i], (Boolean) value);
            } else {
                map.putString((String) keysAndValues[i], (String) value);
            }
        }
        return map;
    }

    private static void assertResult(String code, String desc, ReadableMap answer) {
        assertEquals(code, answer.getString("resultCode"));
        assertEquals(desc, answer.getString("resultDesc"));
    }

    private void login(String phone, String password) throws InterruptedException {
        // Asserts a successful login, which stores the account and token that later calls use.
        assertEquals("0", run(p -> fetch.login(map("phone", phone, "password", password, "type", "phone"), p)).getString("resultCode"));
    }

    @Test
    public void accountCalls() throws Exception {
        // A random number from 13910000000 to 13999999999, so each run registers a fresh account.
        String phone = "139" + (10000000 + new Random().nextInt(90000000));
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // The SMS code is expected on standard output, so stdout is captured during sendSMS and
        // restored in finally even if the call fails.
        System.setOut(new PrintStream(printed, true));
        try {
            assertResult("0", "sendSMS success", run(p -> fetch.sendSMS(map("phone", phone, "type", "r"), p)));
        } finally {
            System.setOut(out);
        }
        Matcher sms = Pattern.compile("SMS code for " + phone + ": (\\d+)").matcher(printed.toString());
        assertTrue(printed.toString(), sms.find());
        // A wrong code is refused first, then the code read from the output registers the account.
        assertResult("4302", "验证码错误", run(p -> fetch.register(map("phone", phone, "password", "first1", "verifyCode", "x", "type", "r"), p)));
        assertResult("0", "register success", run(p -> fetch.register(map("phone", phone, "password", "first1", "verifyCode", sms.group(1), "type", "r"), p)));
        assertResult("4300", "账号或密码错误", run(p -> fetch.login(map("phone", phone, "password", "wrong", "type", "phone"), p)));
        login(phone, "first1");
        assertEquals(phone, TokenUtils.getLoginAccount());
        // Changing the password also updates the stored one, which later automatic logins use.
        assertResult("0", "modifyPwd success", run(p -> fetch.modifyPwd(map("newPassword", "second2", "oldPassword", "first1"), p)));
        assertEquals("second2", TokenUtils.getLoginPwd());
        assertResult("4303", "验证码错误", run(p -> fetch.findPwd(map("phone", phone, "password", "third3", "verifyCode", "x"), p)));
        // A null argument map is answered with 4000 rather than thrown.
        assertResult("4000", "params can not be null", run(p -> fetch.login(null, p)));
    }

    @Test
    public void environmentAndToken() throws Exception {
        // resultData carries the environment as a string, and saveEnv changes what getEnv returns.
        assertEquals("4", run(fetch::getEnv).getString("resultData"));
        fetch.saveEnv(1);
        assertEquals("1", run(fetch::getEnv).getString("resultData"));
        // Every known host name, and an unknown one, resolve to the same local address.
        for (String name : new String[]{"bussinessHost", "checkoutHost", "userCenterHost", "baseHost", "noSuchHost"}) {
            assertEquals(HOST, run(p -> fetch.getEnvValue(name, p)).getString("resultData"));
        }
        TokenUtils.putLogin("13800000001", "pass1234", "phone", "token");
        // clearToken drops both the access token and the stored account.
        fetch.clearToken();
        assertNull(TokenUtils.getAccessToken());
        assertNull(TokenUtils.getLoginAccount());
    }

    @Test
    public void fetchPostsBodyAndHeaders() throws Exception {
        login("13800000001", "pass1234");
        // Headers and body go in as nested maps. The route echoes the user, body and headers it
        // received, which the asserts read.
        ReadableMap answer = run(p -> fetch.fetch(map("host", HOST, "path", "fetch/goods", "header", map("x-page", "2"), "body", map("q", "tea")), p));
        assertResult("0", "", answer);
        ReadableMap data = answer.getMap("resultData");
        assertEquals("13800000001", data.getString("user"));
        assertEquals("tea", data.getMap("body").getString("q"));
        assertEquals("2", data.getMap("headers").getString("x-page"));

        // With requireToken false no token is sent, so the echo has no user.
        data = run(p -> fetch.fetch(map("host", HOST, "path", "fetch/goods", "option", map("requireToken", false)), p)).getMap("resultData");
        assertFalse(data.hasKey("user"));
        // An unknown path yields 1003 with the HTTP status in the description.
        assertResult("1003", "网络错误(404)", run(p -> fetch.fetch(map("host", HOST, "path", "no/such/path"), p)));
        // Routes added at run time: a list answer becomes a resultData array, and a null answer
        // leaves resultData out.
        server.route("fetch/list", call -> java.util.Arrays.asList("a", "b"));
        assertEquals("[a, b]", run(p -> fetch.fetch(map("host", HOST, "path", "fetch/list"), p)).getArray("resultData").toArrayList().toString());
        server.route("fetch/none", call -> null);
        assertFalse(run(p -> fetch.fetch(map("host", HOST, "path", "fetch/none"), p)).hasKey("resultData"));
    }

    @Test
    public void uploadImage() throws Exception {
        File image = File.createTempFile("photo", ".jpg");
        // Three known bytes, so the stored copy can be compared.
        Files.write(image.toPath(), new byte[]{1, 2, 3});
        ReadableMap answer = run(p -> fetch.uploadImage(map("host", HOST, "path", "upload/image", "imagePath", image.getPath()), p));
        assertEquals("0", answer.getString("resultCode"));
        String url = answer.getMap("resultData").getString("url");
        assertTrue(url, url.startsWith(HOST + "uploads/") && url.endsWith(image.getName()));
        // The server keeps the upload under target/uploads, named by the URL's last segment.
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(new File("target/uploads", url.substring(url.lastIndexOf('/') + 1)).toPath()));

        // A missing file is answered with 4000 and its own description.
        assertResult("4000", "image file does not exist", run(p -> fetch.uploadImage(map("host", HOST, "path", "upload/image", "imagePath", "/no/such.jpg"), p)));
    }

    @Test
    public void expiredTokenIsRenewedOnceAndAFailedLoginOpensTheLoginPage() throws Exception {
        // A navigation activity with a JS root must be showing so the login page can be pushed
        // onto it later.
        Bundle root = new Bundle();
        root.putString("pageType", "JSPage");
        root.putString("pagePath", "home/HomePage");
        NavigationActivity activity = Robolectric.buildActivity(NavigationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NavigationActivity.class).putExtra("ACTIVITY_PARAMS_BUNDLE", root)).setup().get();
        try {
            // A 1 ms token lifetime plus a 20 ms sleep leaves this login's token expired. The
            // lifetime is raised again so the renewed token stays valid.
            server.tokenMillis = 1;
            login("13800000001", "pass1234");
            String expired = TokenUtils.getAccessToken();
            Thread.sleep(20);
            server.tokenMillis = 60_000;
            ReadableMap data = run(p -> fetch.fetch(map("host", HOST, "path", "fetch/orders"), p)).getMap("resultData");
            assertEquals("13800000001", data.getString("user"));
            // The renewed token differs from the old one and is the one the retried request
            // carried, next to the client headers and the area code.
            assertNotEquals(expired, TokenUtils.getAccessToken());
            ReadableMap headers = data.getMap("headers");
            assertEquals("Bearer " + TokenUtils.getAccessToken(), headers.getString("authorization"));
            assertEquals("dalrolix", headers.getString("client_source"));
            assertEquals("Android", headers.getString("device_type"));
            assertEquals("310020", headers.getString("areacode"));

            // The kept password no longer works: the login is dropped and the login page opens.
            server.tokenMillis = 1;
            login("13800000001", "pass1234");
            Thread.sleep(20);
            server.tokenMillis = 60_000;
            // Changing the stored password makes the automatic re-login fail.
            TokenUtils.putPwd("changed");
            assertResult("11111", "请重试", run(p -> fetch.fetch(map("host", HOST, "path", "fetch/orders"), p)));
            assertNull(TokenUtils.getLoginAccount());
            // The login page is pushed through the main looper, so the looper is idled before the
            // top fragment is read.
            shadowOf(Looper.getMainLooper()).idle();
            Fragment top = (Fragment) SupportHelper.getTopFragment(activity.getSupportFragmentManager());
            assertEquals("auth/LoginPage", top.getArguments().getString("pagePath"));
        } finally {
            // Puts the server's token lifetime back to 30 minutes for the tests that follow.
            server.tokenMillis = 30 * 60 * 1000L;
        }
    }
}
