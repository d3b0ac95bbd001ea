package com.ralvovex.pushwoosh;

public final class R {
    private R() {}

    public static final class string {
        private string() {}

        public static int fcm_sender_id = 0x7f13020d;
    }
}
