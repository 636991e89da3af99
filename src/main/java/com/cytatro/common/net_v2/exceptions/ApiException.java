package com.cytatro.common.net_v2.exceptions;

/** A failed call to the app's server: the server's error code and message, or -1 for the network. */
public class ApiException extends Exception {
    private final int code;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public String getErrorMessage() {
        return getMessage();
    }
}
