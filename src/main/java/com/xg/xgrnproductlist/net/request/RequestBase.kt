package com.xg.xgrnproductlist.net.request

/**
 * 请求体基类，没有参数的接口直接发送它（空的 JSON 对象）
 */
open class RequestBase
