package com.lemon.libgraphic;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int graphic_name = 0x7f0e0066;

        private string() {
        }
    }

    public static final class mipmap {
        public static final int graphic_ic_launcher = 0x7f0b0000;
        public static final int graphic_ic_launcher_round = 0x7f0b0001;

        private mipmap() {
        }
    }
}
