package com.xg.plateformshare.utils

/**
 * Ordinals equal the codes. JS sends the ordinal, and it is mapped back by ordinal, so reordering
 * these values changes which platform is chosen.
 */
enum class EnumPlatForm(val code: Int) {
    WEICHAT(0),  // 微信
    WEICHAT_CIRCLE(1), // 微信朋友圈
    QQ(2),    // QQ
    QZONE(3), // QQ空间
    SINA(4),  // 微博
    OTHERS(5);
}
