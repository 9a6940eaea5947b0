package com.torrevio.urlsize;

import android.content.Context;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TorreVioUrlResize {
    /**
     * Off by default; while false, every resize method returns the url unchanged.
     */
    private static boolean sEnable = false;

    /**
     *return url with width and height
     * @param url origin url to be resized
     * @param width target width of output image
     * @param height target height of output image
     * @return success means the resized url, failure means origin url
     */
    public static String resizedImageURLWithWidthAndHeight(String url,int width,int height){
        // A resize parameter is appended only to OSS urls that do not already carry x-oss-process.
        // A null url fails the host check first, so it comes back as is. Height is passed before
        // width to match the h_ and w_ order.
        return sEnable && isAliOSSHost(url) && !hasBeenOSSProcessed(url)
                ? url + querySeparator(url) + String.format("x-oss-process=image/resize,,m_pad,h_%d,w_%d", height,width) : url;
    }

    /**
     *return url with width, keep the aspect ratio of origin image
     * @param url origin url to be resized
     * @param width  target width of output image
     * @return success means the resized url, failure means origin url
     */
    public static String resizedImageURLWithWidth(String url,int width){
        return sEnable && isAliOSSHost(url) && !hasBeenOSSProcessed(url)
                ? url + querySeparator(url) + String.format("x-oss-process=image/resize,m_lfit,w_%d", width) : url;
    }

    /**
     *return url with height, keep the aspect ratio of origin image
     * @param url origin url to be resized
     * @param height  target height of output image
     * @return success means the resized url, failure means origin url
     */
    public static String resizedImageURLWithHeight(String url,int height){
        return sEnable && isAliOSSHost(url) && !hasBeenOSSProcessed(url)
                ? url + querySeparator(url) + String.format("x-oss-process=image/resize,m_lfit,h_%d", height) : url;
    }

    /**
     * Sizes are in dp and are converted to pixels for the current screen density.
     */
    public static String resizedImageURLWithWidthAndHeightByDp(Context context, String url,int width,int height){
        return sEnable && isAliOSSHost(url) && !hasBeenOSSProcessed(url)
                ? url + querySeparator(url) + String.format("x-oss-process=image/resize,,m_pad,h_%d,w_%d",
                dp2px(context, height), dp2px(context, width)) : url;
    }

    public static String resizedImageURLWithWidthByDp(Context context, String  url,int width){
        return sEnable && isAliOSSHost(url) && !hasBeenOSSProcessed(url)
                ? url + querySeparator(url) + String.format("x-oss-process=image/resize,m_lfit,w_%d", dp2px(context, width)) : url;
    }

    public static String resizedImageURLWithHeightByDp(Context context, String  url,int height){
        return sEnable && isAliOSSHost(url) && !hasBeenOSSProcessed(url)
                ? url + querySeparator(url) + String.format("x-oss-process=image/resize,m_lfit,h_%d", dp2px(context, height)) : url;
    }

    public static void enableImageURLResize(boolean enable) {
        sEnable = enable;
    }

    private static String hostFromURL(String url) {
        String host = "";
        // A null or blank url yields an empty host.
        if (url != null && !url.trim().equals("")) {
            Pattern p = Pattern.compile("(?<=//|)((\\w)+\\.)+\\w+(:\\d*)?");
            Matcher matcher = p.matcher(url);
            if (matcher.find()) {
                host = matcher.group();
            }
        }
        return host;
    }

    private static boolean isAliOSSHost(String url) {
        // Needs a host-like match, and both substrings may appear anywhere in the url, not only in
        // the host.
        return (!TextUtils.isEmpty(hostFromURL(url)) && url.contains("oss-") && url.contains("aliyuncs.com"));
    }

    private static boolean hasBeenOSSProcessed(String url) {
        String pattern = ".*x-oss-process=image.*";
        // Pattern.matches must match the whole string, hence the leading and trailing .*.
        return Pattern.matches(pattern, url);
    }

    /**
     * "&" when the url already carries a query, e.g. a signed url, else "?".
     */
    private static String querySeparator(String url) {
        return url.contains("?") ? "&" : "?";
    }

    private static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel for non-negative values, e.g. 33dp at density 1.5 gives 49.5
        // + 0.5, which becomes 50.
        return (int) (dpValue * scale + 0.5f);
    }

}
