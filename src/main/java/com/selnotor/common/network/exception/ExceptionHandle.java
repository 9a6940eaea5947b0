/*
 * Maps the Throwable a request failed with to a ResponseThrowable holding a numeric code, a short
 * Chinese message and the original Throwable as its cause. handleException tests the types in a
 * fixed order and the first match wins. toCode turns a server's string code into an int.
 */
package com.selnotor.common.network.exception;

import com.google.gson.JsonParseException;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

import org.json.JSONException;

import retrofit2.HttpException;

/**
 * Turns whatever a request failed with into one code and a message to show. A server answer
 * (ApiException) keeps its own code; the 100x codes are failures on the way.
 */
public class ExceptionHandle {

    public static final int UNKNOWN = 1000;
    public static final int PARSE_ERROR = 1001;
    public static final int NETWORK_ERROR = 1002;
    public static final int HTTP_ERROR = 1003;
    public static final int TIMEOUT_ERROR = 1006;
    public static final int UNKNOWN_HOST = 1007;
    public static final int SSL_ERROR = 1009;
    public static final int IO_ERROR = 1010;

    public static ResponseThrowable handleException(Throwable e) {
        ResponseThrowable ex;
        // ApiException is checked first, so the server's own code and message pass through. For
        // example, code "401" becomes 401, while "E12" becomes 1000.
        if (e instanceof ApiException) {
            ex = new ResponseThrowable(e, toCode(((ApiException) e).code));
            ex.errorMessage = e.getMessage();
        } else if (e instanceof HttpException) {
            ex = new ResponseThrowable(e, HTTP_ERROR);
            // The HTTP status goes into the message, so a 404 gives 网络错误(404), while the code
            // stays HTTP_ERROR.
            ex.errorMessage = "网络错误(" + ((HttpException) e).code() + ")";
        } else if (e instanceof JsonParseException || e instanceof JSONException) {
            ex = new ResponseThrowable(e, PARSE_ERROR);
            ex.errorMessage = "解析错误";
        } else if (e instanceof ConnectException) {
            ex = new ResponseThrowable(e, NETWORK_ERROR);
            ex.errorMessage = "连接失败";
        } else if (e instanceof SocketTimeoutException) {
            ex = new ResponseThrowable(e, TIMEOUT_ERROR);
            ex.errorMessage = "连接超时";
        } else if (e instanceof UnknownHostException) {
            ex = new ResponseThrowable(e, UNKNOWN_HOST);
            ex.errorMessage = "无法解析服务器地址";
        } else if (e instanceof SSLException) {
            ex = new ResponseThrowable(e, SSL_ERROR);
            ex.errorMessage = "证书验证失败";
        } else if (e instanceof IOException) {
            ex = new ResponseThrowable(e, IO_ERROR);
            ex.errorMessage = "网络异常";
        } else {
            // Anything else, such as a plain RuntimeException, ends as UNKNOWN.
            ex = new ResponseThrowable(e, UNKNOWN);
            ex.errorMessage = "未知错误";
        }
        return ex;
    }

    /** A non-numeric server code counts as UNKNOWN. */
    private static int toCode(String code) {
        try {
            return Integer.parseInt(code);
        } catch (NumberFormatException | NullPointerException e) {
            return UNKNOWN;
        }
    }

    public static class ResponseThrowable extends Exception {
        public int code;
        public String errorMessage;

        public ResponseThrowable(Throwable throwable, int code) {
            super(throwable);
            this.code = code;
        }
    }
}
