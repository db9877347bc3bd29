/*
 * Creates one Companion when the class loads, while the HttpCode constructor always throws.
 */
package com.cloud.hisavana.net.constants;

public final class HttpCode {
    static {
        new Companion(0);
    }

    private HttpCode() {
        throw new IllegalStateException("Utility class");
    }

    public static final class Companion {
        /**
         * The int is ignored; this constructor only delegates to the private one.
         */
        public Companion(int i) {
            this();
        }

        private Companion() {}
    }
}
