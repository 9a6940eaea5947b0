// Stand-in for UMeng share's ShareAction (UMeng's share SDK is not served): a plain share
// service. share() reports onStart, then onError when the platform's app is not installed on the
// device (or there is nothing to share); otherwise it hands the content to that app with an
// ACTION_SEND intent and reports onResult.
package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {

    private final Activity mActivity;
    private SHARE_MEDIA mPlatform = SHARE_MEDIA.MORE;
    private String mText;
    private UMImage mImage;
    private UMWeb mWeb;
    private UMShareListener mListener;

    public ShareAction(Activity activity) {
        mActivity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        mText = text;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        mImage = image;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        mWeb = web;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        mListener = listener;
        return this;
    }

    public void share() {
        if (mListener != null) {
            mListener.onStart(mPlatform);
        }
        String appPackage = mPlatform.getAppPackage();
        if (appPackage != null && !isInstalled(appPackage)) {
            fail(mPlatform + " app is not installed (" + appPackage + ")");
            return;
        }
        String subject = null;
        String text = mText;
        UMImage image = mImage;
        if (mWeb != null) {
            subject = mWeb.getTitle();
            text = join(mWeb.getDescription(), mWeb.getUrl());
            image = mWeb.getThumb() != null && !mWeb.getThumb().isWebImage() ? mWeb.getThumb() : null;
        } else if (image != null && image.isWebImage()) {
            text = join(text, image.getUri().toString());
            image = null;
        }
        Uri stream = image == null ? null : image.getUri();
        if (TextUtils.isEmpty(text) && stream == null) {
            fail("nothing to share");
            return;
        }

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(stream != null ? "image/*" : "text/plain");
        if (stream != null) {
            intent.putExtra(Intent.EXTRA_STREAM, stream);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        if (!TextUtils.isEmpty(text)) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
        }
        if (!TextUtils.isEmpty(subject)) {
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        if (appPackage != null) {
            intent.setPackage(appPackage);
        } else {
            intent = Intent.createChooser(intent, null);
        }
        try {
            mActivity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            fail(e.getMessage());
            return;
        }
        // onResult is reported as soon as the other app's activity starts, before anything has
        // been shared. UMeng reports the platform's actual answer instead. This stub never calls
        // onCancel, so a user backing out of the other app still counts as a result.
        if (mListener != null) {
            mListener.onResult(mPlatform);
        }
    }

    private boolean isInstalled(String appPackage) {
        try {
            mActivity.getPackageManager().getPackageInfo(appPackage, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void fail(String message) {
        if (mListener != null) {
            mListener.onError(mPlatform, new Throwable(message));
        }
    }

    private static String join(String first, String second) {
        if (TextUtils.isEmpty(first)) {
            return second;
        }
        return TextUtils.isEmpty(second) || first.contains(second) ? first : first + "\n" + second;
    }
}
