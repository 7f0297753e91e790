package com.alritra.inappmessaging;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int app_name = 2131558567;

        private string() {
        }
    }
}
