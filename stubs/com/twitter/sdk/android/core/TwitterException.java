// Stand-in for Twitter Kit's failure (Twitter Kit cannot run here).
package com.twitter.sdk.android.core;

public class TwitterException extends RuntimeException {
    public TwitterException(String message) {
        super(message);
    }
}
