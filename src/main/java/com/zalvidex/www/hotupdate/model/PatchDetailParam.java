package com.zalvidex.www.hotupdate.model;

/**
 * 从当前js版本到最新版本的差分包。本SDK不合并差分包，始终下载完整包，差分包只记录日志
 */
public class PatchDetailParam {

    private String patchUrl;

    public String getPatchUrl() {
        return patchUrl;
    }
}
