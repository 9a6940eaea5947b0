/*
 * Holds the number of products in the cart; the count may be null.
 */
package com.xg.xgrnproductlist.net.response.entity;

/**
 * 购物车内商品数量
 */
public class EntityCountInCart {

    private Integer count;

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }
}
