package com.xg.navigation.delegates;

import android.os.Bundle;

import java.util.Map;

/**
 * A page rendered by JS: it hands its route (pagePath, uniqueId, pageType) to JS and exposes its
 * navigation params.
 */
public abstract class ReactDelegate extends BaseDelegate {

    public abstract Bundle generateRoute();

    public abstract Map<String, Object> setNavigationParams();

    @SuppressWarnings("unchecked")
    public <T extends BaseDelegate> T getParentDelegate() {
        return (T) getParentFragment();
    }
}
