package com.torsario.net.utils;

import com.selnotor.common.network.exception.ExceptionHandle;

/**
 * A failed fetch as JavaScript gets it: the code and message of ExceptionHandle (a server answer
 * keeps its own resultCode, e.g. 11111 for a failed login again).
 */
public class RnExceptionHandle {

    public static ResponseThrowable handleException(Throwable e) {
        ExceptionHandle.ResponseThrowable handled = ExceptionHandle.handleException(e);
        ResponseThrowable throwable = new ResponseThrowable(e, handled.code);
        throwable.message = handled.errorMessage;
        return throwable;
    }

    public static class ResponseThrowable extends Exception {
        public int code;
        public String message;

        public ResponseThrowable(Throwable throwable, int code) {
            super(throwable);
            this.code = code;
        }
    }
}
