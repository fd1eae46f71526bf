package com.mob.guard;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int app_name = 0x7f0f00a2;

        private string() {
        }
    }
}
