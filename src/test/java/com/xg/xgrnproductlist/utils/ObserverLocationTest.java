package com.xg.xgrnproductlist.utils;

import com.xinguangnet.xglocation.XGLocation;

import org.junit.After;
import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.disposables.Disposable;

import static org.junit.Assert.assertEquals;

/** The device's location as the SCM home page and the app start receive it. */
public class ObserverLocationTest {

    @After
    public void tearDown() {
        System.clearProperty(XGLocation.FILE_PROPERTY);
    }

    private List<String> locate(String settings) throws Exception {
        File file = File.createTempFile("location", ".properties");
        file.deleteOnExit();
        Files.write(file.toPath(), settings.getBytes(StandardCharsets.UTF_8));
        System.setProperty(XGLocation.FILE_PROPERTY, file.getPath());
        List<String> events = new ArrayList<>();
        XGLocation.getInstance().searchCurrentLocation(null).subscribe(new ObserverLocation() {
            @Override
            public void locationBefore(Disposable d) {
                events.add("before");
            }

            @Override
            public void locationSuccess(String areaCode, String areaName) {
                events.add("success " + areaCode + " " + areaName);
            }

            @Override
            public void locationError(Throwable e) {
                events.add("error");
            }

            @Override
            public void locationComplete() {
                events.add("complete");
            }
        });
        return events;
    }

    @Test
    public void fixOrError() throws Exception {
        // The area code handed on is the adcode; the search completes once.
        assertEquals(Arrays.asList("before", "success 330106 杭州市", "complete"),
                locate("adcode=330106\ncitycode=0571\ncity=杭州市\n"));
        // No fix set (or no city code): a location error, then completion.
        assertEquals(Arrays.asList("before", "error", "complete"), locate("# none\n"));
        assertEquals(Arrays.asList("before", "error", "complete"), locate("adcode=330106\n"));
    }
}
