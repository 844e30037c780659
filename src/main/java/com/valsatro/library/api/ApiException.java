package com.valsatro.library.api;

/**
 * A failed request as the screens see it: the text to show and the client code of the failure
 * (10002 server error, 10003 login expired, 10004 the server's message, 10005 any other failure).
 */
public class ApiException extends RuntimeException {

    private final int code;

    public ApiException(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
