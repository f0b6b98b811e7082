package com.dorvira.cheek.util;

import com.a.a.b_2;

public final class SharedInstances {

    /**
     * Created once when the class loads; every getInstance caller receives this same object.
     */
    private static final b_2 instance = new b_2();

    public static b_2 getInstance() {
        return instance;
    }

    /**
     * A mutable flag that reads false until setEnabled(true) is called.
     */
    public static class Toggle {

        private boolean enabled;

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public boolean isEnabled() {
            return enabled;
        }
    }

}
