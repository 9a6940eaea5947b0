package com.xg.navigation.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.xg.navigation.NavigationApplication;

import java.io.InputStream;
import java.net.URL;

/**
 * Loads the tab icons JS names: a packed image by resource name (drawable or mipmap), a file path
 * or file:// uri, or an http(s) url. Anything that cannot be loaded gives null (no icon).
 */
public class BitmapUtil {

    public static Drawable loadImage(String uri) {
        if (TextUtils.isEmpty(uri)) {
            return null;
        }
        Context context = NavigationApplication.instance;
        try {
            if (uri.startsWith("http://") || uri.startsWith("https://")) {
                // The url is opened and read on the calling thread; the finally block closes the
                // stream even when decoding throws.
                InputStream stream = new URL(uri).openStream();
                try {
                    return toDrawable(context, BitmapFactory.decodeStream(stream));
                } finally {
                    stream.close();
                }
            }
            if (uri.startsWith("file://") || uri.startsWith("/")) {
                return toDrawable(context, BitmapFactory.decodeFile(Uri.parse(uri).getPath()));
            }
            // getIdentifier returns 0 when no resource has that name, so for example an ic_home
            // that is not a drawable is tried as a mipmap next.
            int id = context.getResources().getIdentifier(uri, "drawable", context.getPackageName());
            if (id == 0) {
                id = context.getResources().getIdentifier(uri, "mipmap", context.getPackageName());
            }
            return id == 0 ? null : ContextCompat.getDrawable(context, id);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The BitmapFactory decoders return null for data that is not an image, and this passes that
     * on as no icon.
     */
    private static Drawable toDrawable(Context context, Bitmap bitmap) {
        return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
    }
}
