/*
 * Checks how image URLs on an OSS host get an x-oss-process resize parameter. It covers the width,
 * height and both-sides forms and dp sizes converted at the hdpi factor. An existing query is kept
 * ahead of the parameter, while already-processed URLs, other hosts and null pass through. Nothing
 * is added once resizing is disabled through the module.
 */
package com.torrevio.urlsize;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static com.dalrolix.cloud.module.ModuleCalls.module;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TorreVioUrlResizeTest {

    private static final String OSS = "https://img.oss-cn-hangzhou.aliyuncs.com/a/b.jpg";
    private static final String PROCESSED = OSS + "?x-oss-process=image/resize,w_10";

    /** E4: only unprocessed OSS urls get the resize parameter, and only while enabled (dp sizes at 1.5x). */
    @Test
    @Config(qualifiers = "hdpi")
    public void resizeOnAndOff() {
        TorreVioUrlModule module = module(TorreVioUrlModule.class);
        module.enableImageURLResize();
        // Both sides use m_pad with h before w, while a single side uses m_lfit.
        assertEquals(OSS + "?x-oss-process=image/resize,,m_pad,h_20,w_10", TorreVioUrlResize.resizedImageURLWithWidthAndHeight(OSS, 10, 20));
        assertEquals(OSS + "?x-oss-process=image/resize,m_lfit,w_10", TorreVioUrlResize.resizedImageURLWithWidth(OSS, 10));
        // 33 dp at the hdpi factor 1.5 is 49.5, which comes out as h_50.
        assertEquals(OSS + "?x-oss-process=image/resize,m_lfit,h_50", TorreVioUrlResize.resizedImageURLWithHeightByDp(RuntimeEnvironment.getApplication(), OSS, 33));
        assertEquals(PROCESSED, TorreVioUrlResize.resizedImageURLWithHeight(PROCESSED, 10));
        // The parameter is appended with & after the query already present.
        assertEquals(OSS + "?Expires=1&x-oss-process=image/resize,m_lfit,w_10", TorreVioUrlResize.resizedImageURLWithWidth(OSS + "?Expires=1", 10));
        assertEquals("https://example.com/b.jpg", TorreVioUrlResize.resizedImageURLWithWidth("https://example.com/b.jpg", 10));
        assertEquals(null, TorreVioUrlResize.resizedImageURLWithWidth(null, 10));
        module.disableImageURLResize();
        assertEquals(OSS, TorreVioUrlResize.resizedImageURLWithWidth(OSS, 10));
    }
}
