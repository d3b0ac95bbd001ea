package com.zenbevio.udp.extension.sdk;

/**
 * The outcome code and message that a failed store call hands to its callback.
 */
public class Result {
    private final int code;
    private final String message;

    public Result(int code) {
        this(code, null);
    }

    public Result(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
