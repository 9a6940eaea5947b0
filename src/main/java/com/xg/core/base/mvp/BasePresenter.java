package com.xg.core.base.mvp;

import java.lang.ref.WeakReference;

/**
 * Base of the presenters: holds its screen weakly between attachView and detachView, so a request
 * that answers after the screen has gone finds no view instead of a dead one.
 */
public class BasePresenter<V extends MvpView> {

    private WeakReference<V> mViewRef;

    public void attachView(V view) {
        mViewRef = new WeakReference<>(view);
    }

    public void detachView() {
        if (mViewRef != null) {
            mViewRef.clear();
            mViewRef = null;
        }
    }

    /**
     * The attached screen, or null when none is attached (any more).
     */
    public V getMvpView() {
        return mViewRef == null ? null : mViewRef.get();
    }

    public boolean isViewAttached() {
        return getMvpView() != null;
    }
}
