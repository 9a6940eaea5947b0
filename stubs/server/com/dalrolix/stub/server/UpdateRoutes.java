/*
 * Stand-in for the hot-update server: answers `rnversion` from data/update.json by comparing the
 * versions the app sends (JS bundle and app version) with the data file's, and serves the JS bundle
 * and apk files that file names. Their md5 is computed when the routes are registered.
 */
package com.dalrolix.stub.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.Map;

public final class UpdateRoutes {

    private UpdateRoutes() {
    }

    public static void register(BusinessServer server) {
        JsonObject data;
        byte[] bundle;
        byte[] apk;
        try {
            data = JsonParser.parseString(new String(Files.readAllBytes(
                    new File(server.dataDir, "update.json").toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
            bundle = Files.readAllBytes(new File(server.dataDir, data.get("bundleFile").getAsString()).toPath());
            apk = Files.readAllBytes(new File(server.dataDir, data.get("apkFile").getAsString()).toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        String bundlePath = data.get("bundleFile").getAsString();
        String apkPath = data.get("apkFile").getAsString();
        String bundleMd5 = md5(bundle);
        String apkMd5 = md5(apk);
        // -Dstub.update.appVersion=X offers the apk as version X, to try an app older than the server's.
        String latestApp = System.getProperty("stub.update.appVersion", data.get("appVersion").getAsString());
        server.route(bundlePath, call -> bundle);
        server.route(apkPath, call -> apk);
        server.route("rnversion", call -> {
            if (!data.get("appID").getAsString().equals(call.string("appID"))) {
                throw new BusinessServer.Failure("4001", "unknown appID: " + call.string("appID"));
            }
            String appVersion = call.string("appVersion");
            String jsVersion = call.string("jsVersion");
            if (appVersion == null || jsVersion == null) {
                throw new BusinessServer.Failure("4000", "appVersion and jsVersion are required");
            }
            Map<String, Object> latest = new LinkedHashMap<>();
            latest.put("appVersion", latestApp);
            if (compare(appVersion, latestApp) < 0) {
                latest.put("appUrl", server.baseUrl() + apkPath);
                latest.put("apkMd5", apkMd5);
                latest.put("needForceUpdate", data.get("needForceUpdate").getAsBoolean());
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("latestVersionInfoParam", latest);
            if (compare(jsVersion, data.get("jsVersion").getAsString()) < 0) {
                Map<String, Object> origin = new LinkedHashMap<>();
                origin.put("jsVersion", data.get("jsVersion").getAsString());
                origin.put("bundleUrl", server.baseUrl() + bundlePath);
                origin.put("bundleMd5", bundleMd5);
                result.put("currentVersionOriginBundleParam", origin);
            }
            return result;
        });
    }

    /** Dotted versions compared part by part as numbers ("1.1.0" < "1.2.0", "11000" < "11001"). */
    private static int compare(String a, String b) {
        String[] as = a.split("\\.");
        String[] bs = b.split("\\.");
        for (int i = 0; i < Math.max(as.length, bs.length); i++) {
            long x = i < as.length ? Long.parseLong(as[i].trim()) : 0;
            long y = i < bs.length ? Long.parseLong(bs[i].trim()) : 0;
            if (x != y) {
                return Long.compare(x, y);
            }
        }
        return 0;
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
