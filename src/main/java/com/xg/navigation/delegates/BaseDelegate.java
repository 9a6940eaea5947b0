/*
 * Base fragment for pages. onCreateView asks the subclass for its layout through setLayout,
 * inflates an Integer as a layout id, or takes a View as it is. It keeps that view as the root,
 * then hands it to onBindView before returning it to the fragment system.
 */
package com.xg.navigation.delegates;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xg.navigation.activities.ProxyActivity;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * Base of every page: setLayout gives a layout id or a ready view, onBindView then binds it.
 */
public abstract class BaseDelegate extends SupportFragment {

    private View mRootView = null;

    public abstract Object setLayout();

    public abstract void onBindView(@Nullable Bundle savedInstanceState, @NonNull View rootView);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final Object layout = setLayout();
        final View rootView;
        if (layout instanceof Integer) {
            rootView = inflater.inflate((Integer) layout, container, false);
        } else if (layout instanceof View) {
            rootView = (View) layout;
        } else {
            // Any other return value, null included, stops view creation with this exception.
            throw new ClassCastException("setLayout() must return a layout id or a View");
        }
        // The root is stored before onBindView runs, so $ already works inside onBindView.
        mRootView = rootView;
        onBindView(savedInstanceState, rootView);
        return rootView;
    }

    /**
     * Finds a child of the root view by id, and gives null before onCreateView has run.
     */
    public final View $(@IdRes int viewId) {
        return mRootView == null ? null : mRootView.findViewById(viewId);
    }

    /**
     * The cast assumes the host activity is a ProxyActivity; any other host throws
     * ClassCastException here.
     */
    public final ProxyActivity getProxyActivity() {
        return (ProxyActivity) getActivity();
    }
}
