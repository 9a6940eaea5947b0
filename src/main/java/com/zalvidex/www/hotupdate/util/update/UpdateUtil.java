package com.zalvidex.www.hotupdate.util.update;

import android.content.Context;

import com.zalvidex.www.hotupdate.app.ConfigKeys;
import com.zalvidex.www.hotupdate.app.Update;
import com.zalvidex.www.hotupdate.util.storage.UpdatePreference;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * js包的位置与版本、版本比较、md5校验
 */
public final class UpdateUtil {

    private UpdateUtil() {
    }

    /** 下载的js包保存的位置（app的files目录） */
    public static File getBundleFile(Context context) {
        return new File(new File(context.getFilesDir(), "hotupdate"), "index.android.bundle");
    }

    /**
     * 要加载的js包：已下载且比app内置的新则为其路径，否则为null（加载app内置的js包）
     */
    public static String getBundleUrl() {
        Context context = Update.getApplicationContext();
        if (context == null) {
            return null;
        }
        File bundle = getBundleFile(context);
        String version = UpdatePreference.getBundleVersion();
        if (version == null || !bundle.isFile()
                || compareVersion(version, Update.<String>getConfiguration(ConfigKeys.INIT_BUNDLE_VERSION)) <= 0) {
            return null;
        }
        return bundle.getAbsolutePath();
    }

    /** 当前加载的js包的版本号 */
    public static String getIndexJsVersion() {
        if (getBundleUrl() != null) {
            return UpdatePreference.getBundleVersion();
        }
        return Update.getConfiguration(ConfigKeys.INIT_BUNDLE_VERSION);
    }

    /** 是否在用app内置的js包 */
    public static boolean checkInlineBundle() {
        return getBundleUrl() == null;
    }

    /**
     * 比较版本号（"1.1.0"、"11000"），按"."分段逐段比较数字，缺的段为0；null为最小
     *
     * @return 负数：a较旧，0：相同，正数：a较新
     */
    public static int compareVersion(String a, String b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        String[] as = a.trim().split("\\.");
        String[] bs = b.trim().split("\\.");
        for (int i = 0; i < Math.max(as.length, bs.length); i++) {
            String x = i < as.length ? as[i] : "0";
            String y = i < bs.length ? bs[i] : "0";
            int c;
            try {
                c = Long.compare(Long.parseLong(x), Long.parseLong(y));
            } catch (NumberFormatException e) {
                c = x.compareTo(y);
            }
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    /** 文件的md5（小写十六进制），读取失败为null */
    public static String getFileMd5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                digest.update(buffer, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            return null;
        }
    }

    /** 文件的md5是否与给定的一致（不区分大小写） */
    public static boolean checkMd5(File file, String md5) {
        String fileMd5 = getFileMd5(file);
        return fileMd5 != null && md5 != null && fileMd5.equalsIgnoreCase(md5.trim());
    }
}
