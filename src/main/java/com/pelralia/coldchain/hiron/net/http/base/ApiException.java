/*
 * Extends RuntimeException, so methods can throw it without declaring it; errCode is fixed when
 * the exception is created.
 */
package com.pelralia.coldchain.hiron.net.http.base;

/**
 * A failed server answer: its error code and its (translated) message.
 */
public class ApiException extends RuntimeException {

    private final int errCode;

    public ApiException(int errCode, String message) {
        super(message);
        this.errCode = errCode;
    }

    public int getErrCode() {
        return errCode;
    }
}
