/*
 * Declares what a presenter can ask of its screen; each implementing screen decides how every call
 * is rendered. The overloads differ only in whether they take resource ids, plain text or a
 * prepared view.
 */
package com.xg.core.base.mvp;

import android.view.View;

import com.selnotor.common.network.exception.ExceptionHandle;

/**
 * What a presenter may ask of its screen: toasts, dialogs, error/empty/progress states, the waiting
 * indicator, and the handling of a failed request.
 */
public interface MvpView {

    void showToast(CharSequence message);

    void showToast(int resId);

    void showToast(int titleRes, int messageRes);

    void showToast(CharSequence message, int resId);

    /**
     * The resource ids pick the title, text, button labels and icon; each listener is bound to its
     * own button.
     */
    void showDialog(int titleRes, int messageRes, int positiveRes, int negativeRes, int iconRes,
                    View.OnClickListener positiveListener, View.OnClickListener negativeListener);

    void showMsg(int titleRes, int messageRes);

    void showErrorView(String text, int iconRes);

    void showErrorView(ExceptionHandle.ResponseThrowable exception);

    void showErrorView();

    void showErrorView(View view);

    void showEmptyView(int iconRes, String text);

    void showEmptyView(int iconRes, int textRes);

    void showEmptyView();

    void showPageInprossView();

    void showWaiting();

    void showWaiting(boolean isShow);

    void showWaiting(int resId);

    void showWaiting(int messageRes, boolean cancelable);

    void showWaiting(String message);

    void showWaiting(String message, boolean cancelable);

    void stopWaiting();

    /**
     * Takes the ExceptionHandle result of a failed request; how it is shown is left to the
     * implementing screen.
     */
    void onExceptionHandle(ExceptionHandle.ResponseThrowable exception);
}
