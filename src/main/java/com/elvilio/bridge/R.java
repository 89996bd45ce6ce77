package com.elvilio.bridge;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int app_name = 0x7f1000b6;

        private string() {
        }
    }
}
