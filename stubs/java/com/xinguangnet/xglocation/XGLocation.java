// Stand-in for the location SDK's XGLocation: the device's location service. The fix it reports is
// the one set in a settings file, by default stubs/location.properties under the working directory
// (the repo root), or the file named by the system property "xglocation.file". Keys: adcode,
// citycode, city. With no file, or no adcode/citycode in it, the answer is a location error
// (resultCode -1). The service answers once per search and, like the device's, does not complete:
// the callers' observers finish the search themselves.
package com.xinguangnet.xglocation;

import android.content.Context;

import com.xinguangnet.xglocation.bean.MapLocationBean;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;

import io.reactivex.Observable;

public class XGLocation {

    public static final String FILE_PROPERTY = "xglocation.file";

    public static final int ERROR_CODE = -1;

    private static final XGLocation INSTANCE = new XGLocation();

    public static XGLocation getInstance() {
        return INSTANCE;
    }

    /**
     * Locates the device when subscribed to: one MapLocationBean, read afresh each time.
     */
    public Observable<MapLocationBean> searchCurrentLocation(Context context) {
        return Observable.create(emitter -> emitter.onNext(locate()));
    }

    private MapLocationBean locate() {
        File file = new File(System.getProperty(FILE_PROPERTY, "stubs/location.properties"));
        if (!file.isFile()) {
            return new MapLocationBean(ERROR_CODE, "location unavailable: no fix set", null);
        }
        Properties fix = new Properties();
        try (Reader reader = new InputStreamReader(Files.newInputStream(file.toPath()), StandardCharsets.UTF_8)) {
            fix.load(reader);
        } catch (Exception e) {
            return new MapLocationBean(ERROR_CODE, "location unavailable: " + e.getMessage(), null);
        }
        String adcode = value(fix, "adcode");
        String citycode = value(fix, "citycode");
        if (adcode == null || citycode == null) {
            return new MapLocationBean(ERROR_CODE, "location unavailable: no fix set", null);
        }
        return new MapLocationBean(0, "success",
                new MapLocationBean.ResultData(adcode, citycode, value(fix, "city"), 0, null));
    }

    private static String value(Properties properties, String key) {
        String value = properties.getProperty(key);
        return value == null || value.trim().isEmpty() ? null : value.trim();
    }
}
