/*
 * Holds a product's shop id, spu id and SKU list, where each SKU has an id and a stock quantity.
 * Both classes expose their fields only through getters, and any of these values may be null.
 */
package com.xg.xgrnproductlist.net.response.entity;

import java.util.List;

/**
 * 商品的 SKU 列表
 */
public class EntitySkuInfo {

    private String shopId;

    private String spuId;

    private List<EntitySku> skuList;

    public String getShopId() {
        return shopId;
    }

    public String getSpuId() {
        return spuId;
    }

    public List<EntitySku> getSkuList() {
        return skuList;
    }

    /**
     * 单个 SKU，quantity 为库存
     */
    public static class EntitySku {

        private String skuId;

        private Integer quantity;

        public String getSkuId() {
            return skuId;
        }

        public Integer getQuantity() {
            return quantity;
        }
    }
}
