// Stand-in for Twitter Kit's entry (Twitter Kit cannot run here): keeps the app's configuration.
package com.twitter.sdk.android.core;

public class Twitter {
    private static Twitter instance;
    private final TwitterConfig config;

    private Twitter(TwitterConfig config) {
        this.config = config;
    }

    public static void initialize(TwitterConfig config) {
        instance = new Twitter(config);
    }

    public static Twitter getInstance() {
        return instance;
    }

    public TwitterAuthConfig getAuthConfig() {
        return config.authConfig;
    }
}
