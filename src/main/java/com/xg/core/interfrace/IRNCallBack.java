package com.xg.core.interfrace;

import com.selnotor.common.network.exception.ExceptionHandle;

/**
 * The answer of a native call made for the React side: the result, or the failure with its code
 * and message.
 */
public interface IRNCallBack {

    void onSuccess(Object o);

    void onFailed(ExceptionHandle.ResponseThrowable responseThrowable);

    /** A failure known only by its code. */
    void onErrorString(int responeseCode);
}
