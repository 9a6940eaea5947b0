/*
 * Stand-in for the business server's account calls (the paths AccountHelper and
 * CommonTokenInterceptor use), its generic answer for fetch paths ("fetch/...") and its image
 * upload ("upload/image", files kept under target/uploads and served at "uploads/<name>").
 * Accounts come from data/accounts.json; changes stay in memory. An SMS code is issued per phone,
 * printed and answered, and kept until a register or find-password uses it. Calls made before a
 * login carry the client credential ("Basic ..."). The system property stub.tokenSeconds sets how
 * long a login's token lasts.
 */
package com.dalrolix.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class AccountRoutes {

    private static final File UPLOADS = new File("target/uploads");

    private AccountRoutes() {
    }

    public static void register(BusinessServer server) {
        Map<String, String> passwords = new ConcurrentHashMap<>();
        Map<String, String> smsCodes = new ConcurrentHashMap<>();
        try {
            String json = new String(Files.readAllBytes(new File(server.dataDir, "accounts.json").toPath()), StandardCharsets.UTF_8);
            JsonArray accounts = JsonParser.parseString(json).getAsJsonObject().getAsJsonArray("accounts");
            for (JsonElement account : accounts) {
                JsonObject a = account.getAsJsonObject();
                passwords.put(a.get("phone").getAsString(), a.get("password").getAsString());
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        String seconds = System.getProperty("stub.tokenSeconds");
        if (seconds != null) {
            server.tokenMillis = Long.parseLong(seconds) * 1000L;
        }
        Random random = new Random();

        server.route("account/smsAuthCode/send", call -> {
            requireClient(call);
            String phone = required(call, "mobile");
            String code = String.format("%06d", random.nextInt(1000000));
            smsCodes.put(phone, code);
            System.out.println("[business server] SMS code for " + phone + ": " + code);
            return data("mobile", phone, "verifyCode", code);
        });
        server.route("account/register", call -> {
            requireClient(call);
            String phone = required(call, "mobile");
            String password = required(call, "password");
            if (passwords.containsKey(phone)) {
                throw new BusinessServer.Failure("1103", "该手机号已注册");
            }
            useSmsCode(smsCodes, phone, call.string("verifyCode"));
            passwords.put(phone, password);
            return data("mobile", phone);
        });
        server.route("account/login", call -> {
            requireClient(call);
            String phone = required(call, "mobile");
            if (!required(call, "password").equals(passwords.get(phone))) {
                throw new BusinessServer.Failure("1101", "账号或密码错误");
            }
            return data("access_token", server.issueToken(phone), "token_type", "bearer",
                    "expires_in", server.tokenMillis / 1000);
        });
        server.route("account/modifyPassword", call -> {
            String phone = call.requireUser();
            if (!required(call, "oldPassword").equals(passwords.get(phone))) {
                throw new BusinessServer.Failure("1101", "原密码错误");
            }
            passwords.put(phone, required(call, "newPassword"));
            return data("mobile", phone);
        });
        server.route("account/findPassword", call -> {
            requireClient(call);
            String phone = required(call, "mobile");
            String password = required(call, "password");
            if (!passwords.containsKey(phone)) {
                throw new BusinessServer.Failure("1104", "账号不存在");
            }
            useSmsCode(smsCodes, phone, call.string("verifyCode"));
            passwords.put(phone, password);
            return data("mobile", phone);
        });

        // Any fetch path: what the server got (path, token's user, body, headers in lower case), so
        // the caller sees it come back as resultData.
        server.routePrefix("fetch/", call -> data("path", call.path, "user", call.user(), "body", call.body(),
                "headers", call.headers));

        server.route("upload/image", call -> {
            String user = call.user();
            String name = saveUpload(call);
            return data("url", server.baseUrl() + "uploads/" + name, "name", name, "user", user);
        });
        server.routePrefix("uploads/", call -> {
            File file = new File(UPLOADS, new File(call.path).getName());
            if (!file.isFile()) {
                throw new BusinessServer.Failure("404", "no such file");
            }
            return Files.readAllBytes(file.toPath());
        });
    }

    /** Pre-login calls carry the client credential, not a user token. */
    private static void requireClient(BusinessServer.Call call) {
        String authorization = call.header("Authorization");
        if (authorization == null || !authorization.startsWith("Basic ")) {
            throw new BusinessServer.Failure("401", "client not authorized");
        }
    }

    private static String required(BusinessServer.Call call, String name) {
        String value = call.string(name);
        if (value == null || value.isEmpty()) {
            throw new BusinessServer.Failure("1100", name + " is required");
        }
        return value;
    }

    /** The code sent to this phone is used up by a call that gives it; a wrong code keeps it. */
    private static void useSmsCode(Map<String, String> smsCodes, String phone, String code) {
        if (code == null || !code.equals(smsCodes.get(phone))) {
            throw new BusinessServer.Failure("1102", "验证码错误");
        }
        smsCodes.remove(phone);
    }

    /**
     * Keeps the file part of a multipart body under target/uploads and returns its name there.
     * The bytes are read as ISO-8859-1 text so that offsets in the text are offsets in the body.
     */
    private static String saveUpload(BusinessServer.Call call) throws IOException {
        String type = call.header("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        String body = new String(call.raw, StandardCharsets.ISO_8859_1);
        int nameAt = body.indexOf("filename=\"");
        if (at < 0 || nameAt < 0) {
            throw new BusinessServer.Failure("1105", "no file in the upload");
        }
        String fileName = body.substring(nameAt + 10, body.indexOf('"', nameAt + 10));
        int start = body.indexOf("\r\n\r\n", nameAt) + 4;
        int end = body.indexOf("\r\n--" + type.substring(at + 9), start);
        File target = new File(UPLOADS, UUID.randomUUID().toString().replace("-", "").substring(0, 12) + "-" + new File(fileName).getName());
        UPLOADS.mkdirs();
        Files.write(target.toPath(), body.substring(start, end).getBytes(StandardCharsets.ISO_8859_1));
        return target.getName();
    }

    private static Map<String, Object> data(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }
}
