/*
 * The business server's shop calls for the native product pages (ApiService): opened areas, the
 * shop of an area, products of a shop and the global search (paged by pageNo/pageSize with
 * totalSize, sorted by sortType DEFAULT/SALES/PRICE and sortOrder DESC/ASC, filtered by keyword and
 * category), SKUs of a product, a cart per logged-in user, group-buy subjects with their groups and
 * share info, and placeholder pictures for the image urls in the data. Data: data/shop.json, loaded
 * at register time; changes (carts) stay in memory.
 */
package com.dalrolix.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public final class ShopRoutes {

    private final JsonObject data;
    /** Subject times in the data are hours relative to the server's start. */
    private final long startedAt = System.currentTimeMillis();
    /** user → (skuId → count) */
    private final Map<String, Map<String, Integer>> carts = new ConcurrentHashMap<>();

    private ShopRoutes(JsonObject data) {
        this.data = data;
    }

    public static void register(BusinessServer server) throws IOException {
        File file = new File(server.dataDir, "shop.json");
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        ShopRoutes shop = new ShopRoutes(data);
        server.route("openedAreaList", call -> shop.areaList());
        server.route("shopListInArea", shop::shopInArea);
        server.route("spusInShop", shop::spusInShop);
        server.route("search", shop::search);
        server.route("skuInfo", shop::skuInfo);
        server.route("addCart", shop::addCart);
        server.route("countInCart", shop::countInCart);
        server.route("specialsubjectInfo", shop::subjectInfo);
        server.route("group/list", shop::groupList);
        server.routePrefix("images/", ShopRoutes::image);
    }

    private Object areaList() {
        JsonArray areas = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("areas")) {
            JsonObject a = new JsonObject();
            a.add("areaName", e.getAsJsonObject().get("areaName"));
            a.add("areaCode", e.getAsJsonObject().get("areaCode"));
            areas.add(a);
        }
        JsonObject result = new JsonObject();
        result.add("areaList", areas);
        return result;
    }

    /** The shop opened in the area of the "areaCode" header; an empty answer when there is none. */
    private Object shopInArea(BusinessServer.Call call) {
        String areaCode = call.header("areaCode");
        if (areaCode == null || areaCode.isEmpty()) {
            throw new BusinessServer.Failure("1001", "缺少区域码");
        }
        JsonObject result = new JsonObject();
        for (JsonElement e : data.getAsJsonArray("shops")) {
            JsonObject s = e.getAsJsonObject();
            if (s.has("areaCode") && areaCode.equals(s.get("areaCode").getAsString())) {
                result.add("shopId", s.get("shopId"));
                result.add("shopName", s.get("shopName"));
                break;
            }
        }
        return result;
    }

    private Object spusInShop(BusinessServer.Call call) {
        String shopId = call.string("shopId");
        if (shop(shopId) == null) {
            throw new BusinessServer.Failure("2002", "店铺不存在");
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("products")) {
            JsonObject p = e.getAsJsonObject();
            if (shopId.equals(p.get("shopId").getAsString()) && matches(call, p)) {
                found.add(p);
            }
        }
        return page(call, found);
    }

    /**
     * Products of every shop matching the keyword, category and shop type; a shop tied to an area
     * only shows in the area of the "areaCode" header.
     */
    private Object search(BusinessServer.Call call) {
        String areaCode = call.header("areaCode");
        String shopType = call.string("shopType");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("products")) {
            JsonObject p = e.getAsJsonObject();
            JsonObject s = shop(p.get("shopId").getAsString());
            boolean inArea = !s.has("areaCode") || s.get("areaCode").getAsString().equals(areaCode);
            boolean ofType = empty(shopType) || shopType.equals(s.get("shopType").getAsString());
            if (inArea && ofType && matches(call, p)) {
                found.add(p);
            }
        }
        return page(call, found);
    }

    private Object skuInfo(BusinessServer.Call call) {
        JsonObject p = product(call.string("spuId"));
        if (p == null || !p.get("shopId").getAsString().equals(call.string("shopId"))) {
            throw new BusinessServer.Failure("2001", "商品不存在");
        }
        JsonObject result = new JsonObject();
        result.add("shopId", p.get("shopId"));
        result.add("spuId", p.get("spuId"));
        result.add("skuList", p.get("skus"));
        return result;
    }

    private Object addCart(BusinessServer.Call call) {
        String user = call.requireUser();
        String skuId = call.string("skuId");
        JsonObject body = call.body();
        int number = body.has("skuNumber") ? body.get("skuNumber").getAsInt() : 1;
        JsonObject sku = null;
        for (JsonElement e : data.getAsJsonArray("products")) {
            JsonObject p = e.getAsJsonObject();
            for (JsonElement k : p.getAsJsonArray("skus")) {
                if (k.getAsJsonObject().get("skuId").getAsString().equals(skuId)
                        && p.get("shopId").getAsString().equals(call.string("shopId"))) {
                    sku = k.getAsJsonObject();
                }
            }
        }
        if (sku == null) {
            throw new BusinessServer.Failure("2001", "商品不存在");
        }
        if (number < 1) {
            throw new BusinessServer.Failure("2004", "数量无效");
        }
        Map<String, Integer> cart = carts.computeIfAbsent(user, u -> new ConcurrentHashMap<>());
        synchronized (cart) {
            int inCart = cart.getOrDefault(skuId, 0);
            if (inCart + number > sku.get("quantity").getAsInt()) {
                throw new BusinessServer.Failure("2003", "库存不足");
            }
            cart.put(skuId, inCart + number);
        }
        return null;
    }

    private Object countInCart(BusinessServer.Call call) {
        Map<String, Integer> cart = carts.getOrDefault(call.requireUser(), new LinkedHashMap<>());
        int count = 0;
        for (int n : cart.values()) {
            count += n;
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("count", count);
        return result;
    }

    private Object subjectInfo(BusinessServer.Call call) {
        JsonObject s = subject(call.string("subjectId"));
        JsonObject info = new JsonObject();
        for (String key : new String[]{"subjectName", "subjectDescription", "subjectListUrl"}) {
            info.add(key, s.get(key));
        }
        info.addProperty("subjectTimeStart", startedAt + s.get("startInHours").getAsLong() * 3600_000L);
        info.addProperty("subjectTimeEnd", startedAt + s.get("endInHours").getAsLong() * 3600_000L);
        JsonObject result = new JsonObject();
        result.add("subjectInfo", info);
        result.add("shareInfo", s.get("shareInfo"));
        return result;
    }

    private Object groupList(BusinessServer.Call call) {
        List<JsonObject> groups = new ArrayList<>();
        for (JsonElement e : subject(call.string("subjectId")).getAsJsonArray("groups")) {
            groups.add(e.getAsJsonObject());
        }
        return page(call, groups);
    }

    /** A solid square picture whose colour follows the name, for every image url of the data. */
    private static Object image(BusinessServer.Call call) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor((call.path.hashCode() & 0xff) / 255f, 0.35f, 0.9f);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                img.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private boolean matches(BusinessServer.Call call, JsonObject p) {
        String keyword = call.string("keyword");
        String categoryId = call.string("categoryId");
        return (empty(keyword) || p.get("name").getAsString().toLowerCase(Locale.ROOT).contains(keyword.trim().toLowerCase(Locale.ROOT)))
                && (empty(categoryId) || categoryId.equals(p.get("categoryId").getAsString()));
    }

    /** Sorts, then cuts out page pageNo (from 1) of pageSize items; answers {totalSize, list}. */
    private Object page(BusinessServer.Call call, List<JsonObject> items) {
        String type = call.string("sortType");
        Comparator<JsonObject> order = null;
        if ("SALES".equals(type)) {
            order = Comparator.comparingLong(p -> p.get("sales").getAsLong());
        } else if ("PRICE".equals(type)) {
            order = Comparator.comparingLong(p -> p.get("price").getAsLong());
        }
        if (order != null) {
            items.sort("ASC".equals(call.string("sortOrder")) ? order : order.reversed());
        }
        JsonObject body = call.body();
        int pageNo = body.has("pageNo") ? Math.max(1, body.get("pageNo").getAsInt()) : 1;
        int pageSize = body.has("pageSize") ? Math.max(1, body.get("pageSize").getAsInt()) : 20;
        JsonArray list = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < Math.min(items.size(), pageNo * pageSize); i++) {
            JsonObject item = items.get(i).deepCopy();
            item.remove("skus");
            list.add(item);
        }
        JsonObject result = new JsonObject();
        result.addProperty("totalSize", items.size());
        result.add("list", list);
        return result;
    }

    private JsonObject subject(String subjectId) {
        for (JsonElement e : data.getAsJsonArray("subjects")) {
            if (e.getAsJsonObject().get("subjectId").getAsString().equals(subjectId)) {
                return e.getAsJsonObject();
            }
        }
        throw new BusinessServer.Failure("1701", "专题不存在或已删除");
    }

    private JsonObject shop(String shopId) {
        for (JsonElement e : data.getAsJsonArray("shops")) {
            if (e.getAsJsonObject().get("shopId").getAsString().equals(shopId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject product(String spuId) {
        for (JsonElement e : data.getAsJsonArray("products")) {
            if (e.getAsJsonObject().get("spuId").getAsString().equals(spuId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
