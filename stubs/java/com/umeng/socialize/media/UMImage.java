// Stand-in for UMeng share's UMImage (UMeng's share SDK is not served): an image to share, given
// as a URL (http or file), a bitmap or a drawable resource.
package com.umeng.socialize.media;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class UMImage {

    private final Uri mUri;

    public UMImage(Context context, String url) {
        mUri = Uri.parse(url);
    }

    public UMImage(Context context, int resId) {
        mUri = resId == 0 ? null : new Uri.Builder().scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
                .authority(context.getPackageName()).appendPath(String.valueOf(resId)).build();
    }

    /** The bitmap is written to the app's cache so that it can be handed over as a file. */
    public UMImage(Context context, Bitmap bitmap) {
        Uri uri = null;
        if (bitmap != null) {
            File file = new File(context.getCacheDir(), "umeng_share_" + System.currentTimeMillis() + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                uri = Uri.fromFile(file);
            } catch (IOException e) {
                uri = null;
            }
        }
        mUri = uri;
    }

    /** Where the image is, null when it could not be found. */
    public Uri getUri() {
        return mUri;
    }

    /** A web image, shared as its link. */
    public boolean isWebImage() {
        return mUri != null && mUri.getScheme() != null && mUri.getScheme().startsWith("http");
    }
}
