// Stand-in for Fragmentation's global settings: the builder chain MainApplication installs. The
// exception handler receives the page-stack steps that failed; without one, or in debug, they
// are thrown. (This stand-in draws no stack view, so the stack view mode only is accepted.)
package me.yokeyword.fragmentation;

import me.yokeyword.fragmentation.helper.ExceptionHandler;

public class Fragmentation {
    public static final int BUBBLE = 2;

    private static volatile Fragmentation INSTANCE;

    private final boolean debug;
    private final ExceptionHandler handler;

    private Fragmentation(FragmentationBuilder builder) {
        debug = builder.debug;
        handler = builder.handler;
    }

    static Fragmentation getDefault() {
        if (INSTANCE == null) {
            synchronized (Fragmentation.class) {
                if (INSTANCE == null) INSTANCE = new Fragmentation(new FragmentationBuilder());
            }
        }
        return INSTANCE;
    }

    public static FragmentationBuilder builder() {
        return new FragmentationBuilder();
    }

    void report(RuntimeException e) {
        if (handler != null && !debug) {
            handler.onException(e);
        } else {
            throw e;
        }
    }

    public static class FragmentationBuilder {
        private boolean debug;
        private ExceptionHandler handler;

        public FragmentationBuilder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public FragmentationBuilder stackViewMode(int mode) {
            return this;
        }

        public FragmentationBuilder handleException(ExceptionHandler handler) {
            this.handler = handler;
            return this;
        }

        public Fragmentation install() {
            synchronized (Fragmentation.class) {
                INSTANCE = new Fragmentation(this);
                return INSTANCE;
            }
        }
    }
}
