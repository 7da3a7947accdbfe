/*
 * Generic over the payload, so one envelope serves every service. Its fields are filled only by
 * deserialization, and missing ones stay null, 0 or false.
 */
package com.pelralia.coldchain.hiron.net.http;

/**
 * The envelope of every server answer: a success flag, the error code and message when it fails,
 * and the payload when it succeeds.
 */
public class HttpResult<T> {

    private boolean success;
    private int errCode;
    private String errorMsg;
    private T data;

    public boolean isSuccess() {
        return success;
    }

    public int getErrCode() {
        return errCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public T getData() {
        return data;
    }
}
