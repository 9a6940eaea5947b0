package com.xg.navigation.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.xg.navigation.NavigationApplication;
import com.xg.navigation.constants.NavigationConstants;

/**
 * Keeps what later pages need from the start: the JS main component every React page renders
 * (stored, so restored pages still find it) and the page an outside link asked for until the root
 * is shown.
 */
public class DataManager {
    private static final DataManager INSTANCE = new DataManager();
    private static final String SP_NAME = "xg_navigation";

    private String mainComponentName;
    private Bundle outLink;

    public static DataManager getInstance() {
        return INSTANCE;
    }

    private SharedPreferences preferences() {
        return NavigationApplication.instance.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public void setMainComponentName(String name) {
        mainComponentName = name;
        preferences().edit().putString(NavigationConstants.MAIN_COMPONENT_NAME, name).apply();
    }

    public String getMainComponentName() {
        if (mainComponentName == null) {
            mainComponentName = preferences().getString(NavigationConstants.MAIN_COMPONENT_NAME, null);
        }
        return mainComponentName;
    }

    /**
     * @param link targetPageType, targetPath and the link's params
     */
    public synchronized void setOutLink(Bundle link) {
        outLink = link;
    }

    /**
     * Hands out the waiting link once and forgets it.
     */
    public synchronized Bundle takeOutLink() {
        Bundle link = outLink;
        outLink = null;
        return link;
    }
}
