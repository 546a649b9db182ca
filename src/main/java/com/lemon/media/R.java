package com.lemon.media;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static final int test_filter = 0x7f070284;

        private drawable() {
        }
    }

    public static final class string {
        public static final int app_name = 0x7f0e0023;

        private string() {
        }
    }

}
