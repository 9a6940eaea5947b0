// Stand-in for UMeng share's PlatformConfig (UMeng's share SDK is not served): keeps each
// platform's app id and key for the share service.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.Map;

public class PlatformConfig {

    private static final Map<SHARE_MEDIA, String[]> CONFIGS = new EnumMap<>(SHARE_MEDIA.class);

    public static void setWeixin(String appId, String appSecret) {
        put(new String[]{appId, appSecret, null}, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE);
    }

    public static void setQQZone(String appId, String appKey) {
        put(new String[]{appId, appKey, null}, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE);
    }

    public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
        put(new String[]{appKey, appSecret, redirectUrl}, SHARE_MEDIA.SINA);
    }

    /** The app id set for a platform, null when none is. */
    public static synchronized String getAppId(SHARE_MEDIA media) {
        String[] config = CONFIGS.get(media);
        return config == null ? null : config[0];
    }

    private static synchronized void put(String[] config, SHARE_MEDIA... medias) {
        for (SHARE_MEDIA media : medias) {
            CONFIGS.put(media, config);
        }
    }
}
