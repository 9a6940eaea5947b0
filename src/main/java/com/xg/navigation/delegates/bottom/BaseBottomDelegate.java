/*
 * Hosts a bottom tab bar and one child fragment per tab. onCreate asks the subclass for an ordered
 * tab-to-fragment map and copies it into two parallel lists, so tab bean i, bar child view i and
 * fragment i share index i. onBindView inflates one bar item per entry, styles the initially
 * selected tab and loads every child fragment into the container, showing only that tab's. Clicks
 * and setNewIndex then recolor titles, swap icons and show or hide fragments, with
 * mCurrentDelegate tracking the visible one.
 */
package com.xg.navigation.delegates.bottom;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentationMagician;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xg.navigation.R;
import com.xg.navigation.delegates.NavigationDelegate;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.yokeyword.fragmentation.ISupportFragment;

public abstract class BaseBottomDelegate  extends NavigationDelegate implements View.OnClickListener{

    private final ArrayList<BottomTabBean> TAB_BEANS = new ArrayList<>();
    /**
     * Parallel to TAB_BEANS, so both lists are filled in the map's iteration order.
     */
    protected final ArrayList<BottomItemDelegate> ITEM_DELEGATES = new ArrayList<>();
    private final LinkedHashMap<BottomTabBean,BottomItemDelegate> ITEMS = new LinkedHashMap<>();
    /**
     * Index of the visible tab, first set from setIndexDelegate().
     */
    private int mCurrentDelegate = 0;
    private int mIndexDelegate = 0;
    private int mClickedColor = Color.RED;
    private int mUnClickColor = Color.GRAY;
    private LinearLayoutCompat mBottomBar = null;

    public abstract LinkedHashMap<BottomTabBean,BottomItemDelegate> setItems(ItemBuilder builder);

    public abstract int setIndexDelegate();

    @ColorInt
    public abstract int setClickedColor();

    @ColorInt
    public abstract int setUnClickColor();

    @ColorInt
    public abstract int setBarTintColor();

    @Override
    public Object setLayout() {
        return R.layout.delegate_bottom;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIndexDelegate = setIndexDelegate();
        mCurrentDelegate = mIndexDelegate;
        // A return of 0 keeps the default red. The method is then called a second time to read the
        // value.
        if (setClickedColor() !=0){
            mClickedColor = setClickedColor();
        }
        if (setUnClickColor() !=0){
            mUnClickColor = setUnClickColor();
        }
        final ItemBuilder builder = ItemBuilder.builder();
        final LinkedHashMap<BottomTabBean,BottomItemDelegate> items = setItems(builder);
        // The LinkedHashMap's insertion order decides the tab order used by every index below.
        ITEMS.putAll(items);
        for (Map.Entry<BottomTabBean, BottomItemDelegate> item : ITEMS.entrySet()) {
            final BottomTabBean key = item.getKey();
            final BottomItemDelegate value = item.getValue();
            TAB_BEANS.add(key);
            ITEM_DELEGATES.add(value);
        }
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, @NonNull View rootView) {
        mBottomBar = (LinearLayoutCompat) $(R.id.bottom_bar);
        mBottomBar.setBackgroundColor(setBarTintColor());
        final int size = ITEMS.size();
        for (int i = 0; i < size; i++) {
            // Inflating with a parent attaches the item and returns the bar, so the new item is
            // fetched as child i. This relies on the bar starting with no children.
            LayoutInflater.from(getContext()).inflate(R.layout.bottom_item_icon_text_layout,mBottomBar);
            RelativeLayout item = (RelativeLayout) mBottomBar.getChildAt(i);
            item.setTag(i);
            item.setOnClickListener(this);
            // Each item's first child is a group whose child 0 is the icon and child 1 the badge
            // text, and the item's child 1 is the title.
            AppCompatImageView itemIcon = (AppCompatImageView) ((ViewGroup)item.getChildAt(0)).getChildAt(0);
            AppCompatTextView itemTitle = (AppCompatTextView) item.getChildAt(1);
            BottomTabBean bean = TAB_BEANS.get(i);
            Drawable icon = bean.getIcon();
            Drawable unSelectIcon = bean.getUnSelectedIcon();
            // Every tab gets its unselected icon first. The initial tab then overwrites it with
            // its selected icon when it has one.
            if (unSelectIcon !=null){
                itemIcon.setImageDrawable(unSelectIcon);
            }
            itemTitle.setText(bean.getTitle());
            if (i ==mIndexDelegate){
                itemTitle.setTextColor(mClickedColor);
                if (icon !=null){
                    itemIcon.setImageDrawable(icon);
                }
            } else {
                itemTitle.setTextColor(mUnClickColor);
            }
        }
        // The array keeps the same order as TAB_BEANS, so mIndexDelegate picks the fragment of the
        // tab that was highlighted above.
        final ISupportFragment [] deledateArray = ITEM_DELEGATES.toArray(new ISupportFragment[size]);
        //加载所有子fragment，显示mIndexDelegate对应的那个
        getSupportDelegate().loadMultipleRootFragment(R.id.bottom_bar_delegate_container,mIndexDelegate,deledateArray);
    }
    /**
     * Paints every title in the unselected color before changeColor highlights one.
     */
    private void resetColor(){
        int count = mBottomBar.getChildCount();
        for (int i = 0; i < count; i++) {
            RelativeLayout item = (RelativeLayout) mBottomBar.getChildAt(i);
            AppCompatTextView itemTitle =(AppCompatTextView)item.getChildAt(1);
            itemTitle.setTextColor(mUnClickColor);
        }
    }
    /**
     * Restores unselected icons; a tab without one keeps whatever icon it currently shows.
     */
    private void resetIcon(){
        int count = mBottomBar.getChildCount();
        for (int i = 0; i < count; i++) {
            RelativeLayout item = (RelativeLayout) mBottomBar.getChildAt(i);
            AppCompatImageView itemIcon = (AppCompatImageView) ((ViewGroup)item.getChildAt(0)).getChildAt(0);

            BottomTabBean bean = TAB_BEANS.get(i);

            Drawable unSelectIcon = bean.getUnSelectedIcon();
            if (unSelectIcon !=null){
                itemIcon.setImageDrawable(unSelectIcon);
            }

        }
    }
    public ArrayList<BottomItemDelegate> getItemDelegates() {
        return ITEM_DELEGATES;
    }

    /**
     * Returns the fragment at the index set by the last click or setNewIndex, or the initial index
     * if neither has run.
     */
    public BottomItemDelegate getCurrentChildDelegate() {
        return ITEM_DELEGATES.get(mCurrentDelegate);
    }

    /**
     * There is no bounds check here, so tabIndex must be an existing bar child.
     */
    public void changeColor(int tabIndex){
        resetColor();
        final RelativeLayout item = (RelativeLayout) mBottomBar.getChildAt(tabIndex);
        AppCompatTextView itemTitle = (AppCompatTextView) item.getChildAt(1);
        itemTitle.setTextColor(mClickedColor);
    }

    public void changeIcon(int tabIndex) {
        resetIcon();
        BottomTabBean bean = TAB_BEANS.get(tabIndex);
        RelativeLayout item = (RelativeLayout) mBottomBar.getChildAt(tabIndex);
        AppCompatImageView itemIcon = (AppCompatImageView) ((ViewGroup)item.getChildAt(0)).getChildAt(0);
        Drawable icon = bean.getIcon();

        if (icon !=null){
            itemIcon.setImageDrawable(icon);
        }
    }

    /**
     * Out-of-range indices are ignored. With 4 tabs, for example, -1 or 4 does nothing.
     */
    public void setNewIndex(int newIndex) {
        final int size = ITEMS.size();
        if(newIndex<0||newIndex>=size)
            return;
        changeColor(newIndex);
        changeIcon(newIndex);
        // The previous index is still needed here, so mCurrentDelegate is updated only afterwards.
        // Selecting the current tab passes the same fragment as both the shown and the hidden one.
        getSupportDelegate().showHideFragment(ITEM_DELEGATES.get(newIndex),ITEM_DELEGATES.get(mCurrentDelegate));
        mCurrentDelegate = newIndex;
    }

    /**
     * A null, empty or "0" tip hides the badge, and any other text shows it. The view lookup runs
     * on the calling thread, and only the visibility and text changes are posted to the UI thread.
     */
    public void setTabBarItemBadgeValue(int tabIndex,String tip){
        final RelativeLayout item = (RelativeLayout) mBottomBar.getChildAt(tabIndex);
        final ViewGroup tabbarItem =(ViewGroup)item.getChildAt(0);
        final TextView tipText = (TextView) tabbarItem.getChildAt(1);
        if (!TextUtils.isEmpty(tip)&&!"0".equals(tip)){
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tipText.setVisibility(View.VISIBLE);
                    tipText.setText(tip);
                }
            });
        } else {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tipText.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // The tag was set to the item's index in onBindView, so it always lies within range.
        final int tabIndex = (int)v.getTag();
        changeColor(tabIndex);
        changeIcon(tabIndex);
        // This follows the same order as setNewIndex: show the new fragment and hide the old one,
        // then record the new index.
        getSupportDelegate().showHideFragment(ITEM_DELEGATES.get(tabIndex),ITEM_DELEGATES.get(mCurrentDelegate));
        mCurrentDelegate = tabIndex;
    }

    /**
     * Lists the fragments currently active in this delegate's child fragment manager.
     */
    public List<Fragment> getChildFragments() {
        return FragmentationMagician.getActiveFragments(getChildFragmentManager());
    }
}
