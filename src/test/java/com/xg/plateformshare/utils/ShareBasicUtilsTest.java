/*
 * Checks the two-way mapping between EnumPlatForm and SHARE_MEDIA. Every platform maps to the
 * media at its ordinal, and turning its code into media and back gives the same platform. Codes
 * out of range fall back to MORE, and null media falls back to OTHERS.
 */
package com.xg.plateformshare.utils;

import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ShareBasicUtilsTest {

    /** JS platform codes map to UMeng's media by ordinal and back; anything else is MORE / OTHERS. */
    @Test
    public void platformMapping() {
        // The order must follow the declaration order of EnumPlatForm, because the array is
        // indexed by ordinal.
        SHARE_MEDIA[] media = {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA, SHARE_MEDIA.MORE};
        for (EnumPlatForm platform : EnumPlatForm.values()) {
            assertEquals(media[platform.ordinal()], ShareBasicUtils.INSTANCE.getPlatForm(platform));
            assertEquals(platform, ShareBasicUtils.INSTANCE.mediaToPlatForm(ShareBasicUtils.INSTANCE.getPlatForm(platform.getCode())));
        }
        assertEquals(SHARE_MEDIA.MORE, ShareBasicUtils.INSTANCE.getPlatForm(-1));
        assertEquals(SHARE_MEDIA.MORE, ShareBasicUtils.INSTANCE.getPlatForm(6));
        assertEquals(EnumPlatForm.OTHERS, ShareBasicUtils.INSTANCE.mediaToPlatForm(null));
    }
}
