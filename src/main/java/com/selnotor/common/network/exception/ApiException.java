package com.selnotor.common.network.exception;

/**
 * A server answer whose resultCode is not "0", carried as an error: the answer's resultCode and
 * resultDesc.
 */
public class ApiException extends RuntimeException {

    public final String code;

    public ApiException(String code, String message) {
        super(message);
        this.code = code;
    }
}
