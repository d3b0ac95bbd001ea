// Stand-in for Twitter Kit's result (Twitter Kit cannot run here).
package com.twitter.sdk.android.core;

public class Result<T> {
    public final T data;

    public Result(T data) {
        this.data = data;
    }
}
