/*
 * Stand-in for React Native's NoSuchKeyException: thrown when a ReadableMap is read at a key it
 * does not hold.
 */
package com.facebook.react.bridge;

public class NoSuchKeyException extends RuntimeException {

    public NoSuchKeyException(String msg) {
        super(msg);
    }
}
