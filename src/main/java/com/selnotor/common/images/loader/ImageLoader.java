package com.selnotor.common.images.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Image loading on Glide. Every load goes through the application's request manager, so
 * pauseRequests/resumeRequests (used while a list scrolls) cover all of them; a new load into the
 * same view replaces the earlier one.
 * <pre>ImageLoader.with(context).url(url).placeHolder(res).error(res).into(imageView)</pre>
 */
public class ImageLoader {

    private static Context sAppContext;

    public static void init(Context context) {
        sAppContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Glide.get(sAppContext);
    }

    public static Builder with(Context context) {
        if (sAppContext == null && context != null) {
            init(context);
        }
        return new Builder();
    }

    public static void pauseRequests() {
        if (sAppContext != null) {
            manager().pauseRequests();
        }
    }

    public static void resumeRequests() {
        if (sAppContext != null) {
            manager().resumeRequests();
        }
    }

    /**
     * Drops every decoded image kept in memory. Glide allows this on the main thread only.
     */
    public static void clearAllMemoryCaches() {
        if (sAppContext != null) {
            onMain(() -> Glide.get(sAppContext).clearMemory());
        }
    }

    /**
     * Gives memory back as the system asks with an onTrimMemory level.
     */
    public static void trimMemory(int level) {
        if (sAppContext != null) {
            onMain(() -> Glide.get(sAppContext).trimMemory(level));
        }
    }

    private static RequestManager manager() {
        return Glide.with(sAppContext);
    }

    private static void onMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    public static class Builder {
        private String mUrl;
        private int mPlaceHolder;
        private int mError;
        private float mThumbnail;
        private boolean mSquare;
        private int mCornerDp;

        /**
         * A null or empty url shows the error image (or the placeholder when none is set).
         */
        public Builder url(String url) {
            mUrl = url;
            return this;
        }

        public Builder placeHolder(int resId) {
            mPlaceHolder = resId;
            return this;
        }

        public Builder error(int resId) {
            mError = resId;
            return this;
        }

        /**
         * Shows a copy at this fraction of the size first, e.g. 0.1f, until the full image is in.
         */
        public Builder thumbnail(float sizeMultiplier) {
            mThumbnail = sizeMultiplier;
            return this;
        }

        /**
         * Crops the centre of the image to fill the view.
         */
        public Builder asSquare() {
            mSquare = true;
            return this;
        }

        /**
         * Rounds the corners, radius in dp.
         */
        public Builder rectRoundCorner(int radiusDp) {
            mCornerDp = radiusDp;
            return this;
        }

        public void into(ImageView imageView) {
            if (imageView == null || sAppContext == null) {
                return;
            }
            RequestOptions options = new RequestOptions();
            if (mPlaceHolder != 0) {
                options = options.placeholder(mPlaceHolder);
            }
            if (mError != 0) {
                options = options.error(mError);
            } else if (mPlaceHolder != 0) {
                options = options.error(mPlaceHolder);
            }
            List<Transformation<Bitmap>> transformations = new ArrayList<>();
            if (mSquare) {
                transformations.add(new CenterCrop());
            }
            if (mCornerDp > 0) {
                float density = sAppContext.getResources().getDisplayMetrics().density;
                transformations.add(new RoundedCorners(Math.max(1, (int) (mCornerDp * density + 0.5f))));
            }
            if (transformations.size() == 1) {
                options = options.transform(transformations.get(0));
            } else if (transformations.size() > 1) {
                options = options.transform(new MultiTransformation<>(transformations));
            }
            RequestBuilder<?> request = manager().load(mUrl == null || mUrl.isEmpty() ? null : mUrl).apply(options);
            if (mThumbnail > 0f && mThumbnail < 1f) {
                request = request.thumbnail(mThumbnail);
            }
            request.into(imageView);
        }
    }
}
