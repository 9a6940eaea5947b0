/*
 * Builds a bottom tab bar from the "tabConfigs" bundle in the fragment arguments and reports tab
 * clicks to JavaScript. setItems walks indices 0 to tabCount-1 and reads each page bundle keyed by
 * that index. For each page it creates either a native item by reflection from pagePath or a
 * ReactItemContainer, and pairs it with a tab bean holding the loaded icons and the title. The
 * selected index and the three colors are read from the same tabConfigs bundle, each with a fixed
 * fallback. onClick finds the clicked page by the view's tag and emits "XGNavigationTabClick" with
 * the tab's route and the bar's own route.
 */
package com.xg.navigation.view;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.xg.navigation.NativeNavigationEmitter;
import com.xg.navigation.NavigationApplication;
import com.xg.navigation.bridge.MapConverter;
import com.xg.navigation.delegates.bottom.BaseBottomDelegate;
import com.xg.navigation.delegates.bottom.BottomItemDelegate;
import com.xg.navigation.delegates.bottom.BottomTabBean;
import com.xg.navigation.delegates.bottom.ItemBuilder;
import com.xg.navigation.util.BitmapUtil;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * <pre>
 *
 * @desc 自定义底部栏
 * </pre>
 */
public class NavigationBottomDelegate extends BaseBottomDelegate {
    //create a share local instance method for NavigationBottomDelegate
    public static NavigationBottomDelegate newInstance(Bundle bundle) {
        // A null bundle becomes an empty one, so getArguments() is non-null for instances made
        // here; several methods below read it without a null check.
        Bundle args = bundle == null ? new Bundle() : bundle;
        NavigationBottomDelegate delegate = new NavigationBottomDelegate();
        delegate.setArguments(args);
        return delegate;
    }

    @Override
    public LinkedHashMap<BottomTabBean, BottomItemDelegate> setItems(ItemBuilder builder) {
        // Insertion order follows page index order, so tabs appear in index order 0, 1, 2 and so
        // on.
        final LinkedHashMap<BottomTabBean, BottomItemDelegate> items = new LinkedHashMap<>();
        Bundle bundle = getArguments();
        Bundle tabConfigs = bundle.getBundle("tabConfigs");
        if(tabConfigs!=null){
            // Bundle.getInt returns 0 for a missing key, so without "tabCount" the loop never runs
            // and no tabs are built.
            int tabCount = tabConfigs.getInt("tabCount");
            Bundle pages = tabConfigs.getBundle("pages");
            if(pages!=null){
                // Pages are keyed by decimal strings. A missing index is skipped, so with tabCount
                // 3 and only pages "0" and "2" the bar gets two tabs.
                for (int i=0; i < tabCount; i++){
                    String index = String.valueOf(i);
                    Bundle page = pages.getBundle(index);
                    if(page!=null){
                        Bundle selectTabBarIcon = page.getBundle("selectTabBarIcon");
                        Bundle unSelectTabBarIcon = page.getBundle("unSelectTabBarIcon");
                        String pageType = page.getString("pageType");
                        String title = page.getString("tabBarTitle");
                        String pagePath = page.getString("pagePath");
                        // Without an icon bundle the empty string is passed to loadImage.
                        String selectedIconUri = selectTabBarIcon == null ? "" : selectTabBarIcon.getString("uri");
                        String unSelectIconUri = unSelectTabBarIcon == null ? "" : unSelectTabBarIcon.getString("uri");
                        // A page with an empty or unrecognised pageType produces no tab.
                        if(!TextUtils.isEmpty(pageType)){
                            switch (pageType){
                                case "NativePage":
                                    BottomItemDelegate delegate = null;
                                    try {
                                        // pagePath must name a BottomItemDelegate subclass with a
                                        // public no-arg constructor. A missing class, a failed
                                        // constructor or a failed cast is caught below, and that
                                        // tab is skipped.
                                        delegate = (BottomItemDelegate) Class.forName(pagePath).newInstance();
                                        if (delegate == null) {
                                            break;
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        break;
                                    }
                                    // The page bundle becomes the child's arguments, so the
                                    // child's own route comes from this page's pagePath, pageType
                                    // and uniqueId.
                                    delegate.setArguments(page);
                                    items.put(new BottomTabBean(BitmapUtil.loadImage(selectedIconUri), BitmapUtil.loadImage(unSelectIconUri), title == null ? "" : title), delegate);
                                    break;
                                case "JSPage":
                                    // Every JS page is hosted in a ReactItemContainer, which
                                    // receives the page bundle as its arguments.
                                    ReactItemContainer reactItemContainer = new ReactItemContainer();
                                    reactItemContainer.setArguments(page);
                                    items.put(new BottomTabBean(BitmapUtil.loadImage(selectedIconUri), BitmapUtil.loadImage(unSelectIconUri), title == null ? "" : title), reactItemContainer);
                                    break;
                            }
                        }
                    }
                }
                // Items go through the builder only when "pages" exists; otherwise the empty map
                // is returned unbuilt.
                return builder.addItems(items).build();
            }
        }
        return items;
    }

    @Override
    public int setIndexDelegate() {
        Bundle tabConfigs = getTabConfig();
        // A missing config or key gives 0, which selects the first tab.
        return tabConfigs == null ? 0 : tabConfigs.getInt("selectedIndex");
    }

    @Override
    public int setClickedColor() {
        int selectedColor = Color.parseColor("#ffff8800");
        Bundle tabConfigs = getTabConfig();
        if(tabConfigs!=null){
            String tintColor = tabConfigs.getString("tintColor");
            try {
                // A missing or malformed string makes parseColor throw, and the catch restores the
                // fallback color.
                selectedColor = Color.parseColor(tintColor);
            } catch (Exception ex){
                selectedColor = Color.parseColor("#ffff8800");
            }
        }
        return selectedColor;
    }

    @Override
    public int setUnClickColor() {
        int selectedColor = Color.GRAY;
        Bundle tabConfigs = getTabConfig();
        if(tabConfigs!=null){
            // Uses the same parse-or-fallback pattern as the selected color, keyed by
            // "unselectedItemTintColor" with gray as the fallback.
            String tintColor = tabConfigs.getString("unselectedItemTintColor");
            try {
                selectedColor = Color.parseColor(tintColor);
            } catch (Exception ex){
                selectedColor = Color.GRAY;
            }
        }
        return selectedColor;
    }

    @Override
    public int setBarTintColor() {
        int selectedColor = Color.WHITE;
        Bundle tabConfigs = getTabConfig();
        if(tabConfigs!=null){
            // Reads the bar background from "barTintColor", falling back to white.
            String tintColor = tabConfigs.getString("barTintColor");
            try {
                selectedColor = Color.parseColor(tintColor);
            } catch (Exception ex){
                selectedColor = Color.WHITE;
            }
        }
        return selectedColor;
    }

    @Override
    public boolean onBackPressedSupport() {
        // When more than one child fragment is stacked, back pops a child and the press is
        // consumed; otherwise the base class decides.
        if (getChildFragmentManager().getBackStackEntryCount() > 1) {
            getSupportDelegate().popChild();
        } else {
            return super.onBackPressedSupport();
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        // The tab view's tag must hold the Integer tab index, which is also the page key.
        // super.onClick runs first, so the base class handles the click before the event is sent.
        int index = (int) v.getTag();
        super.onClick(v);
        Bundle bundle = getArguments();
        Bundle tabConfigs = bundle.getBundle("tabConfigs");
        if(tabConfigs!=null){
            Bundle pages = tabConfigs.getBundle("pages");
            if(pages!=null){
                Bundle page = pages.getBundle(String.valueOf(index));
                if(page!=null){
                    String pageType = page.getString("pageType");
                    String pagePath = page.getString("pagePath");
                    String uniqueId = page.getString("uniqueId");

                    // tabRoute describes the clicked tab, while tabBarRoute describes this bar
                    // itself, taken from the top-level arguments.
                    WritableMap tabRoute = Arguments.createMap();
                    tabRoute.putInt("index", index);
                    tabRoute.putString("pagePath", pagePath);
                    tabRoute.putString("pageType", pageType);
                    tabRoute.putString("uniqueId", uniqueId);

                    WritableMap tabBarRoute = Arguments.createMap();
                    tabBarRoute.putString("pagePath", bundle.getString("pagePath"));
                    tabBarRoute.putString("pageType", bundle.getString("pageType"));
                    tabBarRoute.putString("uniqueId", bundle.getString("uniqueId"));

                    WritableMap params = Arguments.createMap();
                    params.putMap("tabRoute", tabRoute);
                    params.putMap("tabBarRoute", tabBarRoute);

                    // The activity's application must be a NavigationApplication, or this cast
                    // throws.
                    NativeNavigationEmitter.sendEvent(((NavigationApplication) getProxyActivity().getApplication()).getReactContext(), "XGNavigationTabClick", params);
                }
            }
        }
    }

    private String generatorNavigationId() {
        // Combining a random UUID with nanoTime makes repeated ids very unlikely to collide.
        return "#NavigationId" + UUID.randomUUID() + System.nanoTime();
    }

    public Map<String, Object> setNavigationParams() {
        // The whole arguments bundle, tab configs included, is converted to a map.
        return MapConverter.toMap(getArguments());
    }

    private Bundle getTabConfig(){
        Bundle bundle = getArguments();
        return bundle.getBundle("tabConfigs");
    }
}
