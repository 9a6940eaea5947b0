/*
 * Robolectric test of the share bridge. It resolves XGShareModule from the shared test context and
 * gives it a real activity. It then calls share through ModuleCalls.call, which returns the
 * promise's result as JSON text. The test first checks the failure when package com.tencent.mm is
 * missing, then installs that package in the shadow package manager. It checks each successful
 * case against the intent the activity started, and finally a map with nothing to share.
 */
package com.xg.plateformshare.bridge;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.dalrolix.cloud.module.ModuleCalls.call;
import static com.dalrolix.cloud.module.ModuleCalls.context;
import static com.dalrolix.cloud.module.ModuleCalls.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class XGShareModuleTest {

    /** E5: WeChat not installed, then a link, an image, text only and nothing to share. */
    @Test
    public void shareToWeChat() {
        XGShareModule module = context().getNativeModule(XGShareModule.class);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The module starts its intent from the current activity, so this activity's shadow is
        // where started intents are recorded.
        context().setCurrentActivity(activity);
        String failed = "{\"resultCode\":1,\"resultDesc\":\"分享失败";
        assertEquals(failed + "WEIXIN app is not installed (com.tencent.mm)\"}", call(p -> module.share(map("{\"TEXT_KEY\":\"hi\"}"), p)));

        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(activity.getPackageManager()).installPackage(weChat);
        // Each row pairs a share map with the expected type, subject, text and stream of the
        // started intent, where null marks an extra that is not set; a link goes out as plain
        // text, and the image of a link share is not attached.
        String[][] cases = {
                {"{\"PLATFORM_KEY\":0,\"WEBURL_KEY\":\"https://a.b/c\",\"TITLE_KEY\":\"T\",\"IMG_KEY\":{\"uri\":\"https://a.b/i.png\"}}", "text/plain T https://a.b/c null"},
                {"{\"IMG_KEY\":\"file:///sdcard/p.png\",\"TEXT_KEY\":\"look\"}", "image/* null look file:///sdcard/p.png"},
                {"{\"TEXT_KEY\":\"only text\"}", "text/plain null only text null"}};
        for (String[] c : cases) {
            assertEquals("{\"resultCode\":0,\"resultDesc\":\"分享成功\"}", call(p -> module.share(map(c[0]), p)));
            // getNextStartedActivity consumes the intent, so each pass sees only the intent from
            // its own share call.
            Intent sent = shadowOf(activity).getNextStartedActivity();
            assertEquals("com.tencent.mm " + c[1], sent.getPackage() + " " + sent.getType() + " " + sent.getStringExtra(Intent.EXTRA_SUBJECT)
                    + " " + sent.getStringExtra(Intent.EXTRA_TEXT) + " " + sent.getParcelableExtra(Intent.EXTRA_STREAM));
        }
        assertEquals(failed + "no text value\"}", call(p -> module.share(map("{\"PLATFORM_KEY\":1}"), p)));
        // A failed share must not start any activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
