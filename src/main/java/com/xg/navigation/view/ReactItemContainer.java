package com.xg.navigation.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;

import com.xg.navigation.R;
import com.xg.navigation.delegates.bottom.BottomItemDelegate;

/**
 * A JS tab of the bottom bar: a container whose own stack starts with a ReactItem built from the
 * tab's page bundle.
 */
public class ReactItemContainer extends BottomItemDelegate {

    @Override
    public Object setLayout() {
        FrameLayout container = new FrameLayout(getContext());
        container.setId(R.id.react_item_container);
        return container;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, @NonNull View rootView) {
        if (savedInstanceState == null) {
            getSupportDelegate().loadRootFragment(R.id.react_item_container, ReactItem.newInstance(getArguments()));
        }
    }
}
