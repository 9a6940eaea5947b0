/*
 * Tests the token interceptor by putting it in front of a fake server, a second OkHttp interceptor
 * that records each request it gets. The fake answers paths ending in account/login with a
 * settable body, answers any request carrying "Bearer old" with result code -5, and answers
 * everything else with success. setUp stores a login whose access token is "old", so a plain call
 * first meets the -5 answer. The tests check which Authorization header each path gets, the single
 * re-login and retry, and how a failed login is reported.
 */
package com.selnotor.common.account.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.Gson;
import com.selnotor.common.account.interfaces.IAccountExternalParams;
import com.selnotor.common.account.utils.HelperSP;
import com.selnotor.common.account.utils.TokenUtils;
import com.selnotor.common.network.model.BaseResponse;
import com.xg.utils.util.CoreUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The interceptor's rules, with a fake server behind it: "Bearer old" has expired. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonTokenInterceptorTest {

    /**
     * Every request that reaches the fake server, in order, including logins the interceptor makes
     * itself. last() and the size checks read it.
     */
    private final List<Request> seen = new ArrayList<>();
    /**
     * The body the fake returns for logins. Tests replace it to make the re-login fail or hand
     * back the expired token.
     */
    private String loginAnswer = "{\"resultCode\":\"0\",\"resultData\":{\"access_token\":\"new\"}}";

    private final OkHttpClient client = new OkHttpClient.Builder()
            .addInterceptor(new CommonTokenInterceptor())
            .addInterceptor(chain -> {
                Request request = chain.request();
                seen.add(request);
                // The path is checked first, so a login is never answered -5 even if it carries
                // the old token.
                String body = request.url().encodedPath().endsWith("account/login") ? loginAnswer
                        : "Bearer old".equals(request.header("Authorization")) ? "{\"resultCode\":\"-5\",\"resultDesc\":\"token expired\"}"
                        : "{\"resultCode\":\"0\",\"resultDesc\":\"success\",\"resultData\":{}}";
                // The status is always 200, so the outcome is carried only by resultCode in the
                // JSON body.
                return new Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                        .body(ResponseBody.create(MediaType.parse("application/json"), body)).build();
            })
            .build();

    @Before
    public void setUp() {
        // CoreUtils and the account params must be set before any call. The same params go to both
        // the interceptor and AccountService.
        CoreUtils.init(RuntimeEnvironment.getApplication());
        IAccountExternalParams params = new IAccountExternalParams() {
            public String baseHost() { return "http://server/"; }
            public String clientId() { return "id"; }
            public String clientSecret() { return "secret"; }
            public String clientSource() { return "dalrolix"; }
            public String appVersion() { return "1.0"; }
        };
        CommonTokenInterceptor.setIAccountExternalParams(params);
        AccountService.init(params);
        // Stores phone, password, login type and access token "old", which the fake treats as
        // expired.
        TokenUtils.putLogin("13800000001", "pass1234", "phone", "old");
    }

    private BaseResponse call(String path, String authorization) throws IOException {
        // A POST with an empty JSON body. A null authorization means no header is set at all.
        Request.Builder request = new Request.Builder().url("http://server/" + path).post(RequestBody.create(null, "{}"));
        if (authorization != null) {
            request.header("Authorization", authorization);
        }
        // try-with-resources closes the response once its body has been read into a BaseResponse.
        try (Response response = client.newCall(request.build()).execute()) {
            return new Gson().fromJson(response.body().string(), BaseResponse.class);
        }
    }

    private Request last() {
        return seen.get(seen.size() - 1);
    }

    @Test
    public void authorizationByUrl() throws IOException {
        // These account paths are sent without a header and must come out carrying the fixed base
        // token.
        for (String path : new String[]{"account/login", "account/register", "account/findPassword", "account/smsAuthCode/send"}) {
            call(path, null);
            assertEquals(path, AccountService.BASE_TOKEN, last().header("Authorization"));
        }
        // A header the caller set on a login path is left as it is.
        call("account/login", "Basic own");
        assertEquals("Basic own", last().header("Authorization"));

        TokenUtils.putAccessToken("tok");
        call("fetch/list", "Bearer caller");
        // On other paths the caller's Bearer is replaced by the stored token, only one
        // Authorization header remains, and the client source, device type and version headers are
        // added.
        assertEquals(Collections.singletonList("Bearer tok"), last().headers("Authorization"));
        assertEquals("dalrolix", last().header("client_source"));
        assertEquals("Android", last().header("device_type"));
        assertEquals("1.0", last().header("version"));

        // A call made with requireToken=false carries no token.
        HelperSP.getInstance().putBoolean("needToken", false);
        // With needToken stored as false, the header is present but empty rather than absent.
        call("fetch/list", null);
        assertEquals("", last().header("Authorization"));
    }

    @Test
    public void expiredTokenLogsInAgainAndRetriesOnce() throws IOException {
        // The call yields three requests: the call with "old", a login, and the retry with the new
        // token.
        assertEquals("0", call("fetch/list", null).resultCode);
        assertEquals(3, seen.size());
        Request login = seen.get(1);
        assertEquals("http://server/account/login", login.url().toString());
        assertEquals(AccountService.BASE_TOKEN, login.header("Authorization"));
        Buffer body = new Buffer();
        login.body().writeTo(body);
        String json = body.readUtf8();
        // The re-login posts the stored phone and password.
        assertTrue(json, json.contains("\"mobile\":\"13800000001\"") && json.contains("\"password\":\"pass1234\""));
        assertEquals("Bearer new", seen.get(2).header("Authorization"));
        assertEquals("new", TokenUtils.getAccessToken());

        // A retry answered "-5" again is passed on as it is: no second login.
        seen.clear();
        TokenUtils.putAccessToken("old");
        // The login now hands back the same expired token, so the retry meets -5 again.
        loginAnswer = "{\"resultCode\":\"0\",\"resultData\":{\"access_token\":\"old\"}}";
        assertEquals("-5", call("fetch/list", null).resultCode);
        assertEquals(3, seen.size());
    }

    @Test
    public void failedLoginIsReportedAs11111() throws IOException {
        loginAnswer = "{\"resultCode\":\"1101\",\"resultDesc\":\"wrong password\"}";
        BaseResponse answer = call("fetch/list", null);
        // A failed re-login turns into result code 11111 carrying the login's own resultDesc. No
        // retry is sent, so only two requests are seen.
        assertEquals("11111", answer.resultCode);
        assertEquals("wrong password", answer.resultDesc);
        assertEquals(2, seen.size());
    }
}
