// Stand-in for the Facebook SDK's failure (a sign-in and ad service, not rebuilt here).
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
