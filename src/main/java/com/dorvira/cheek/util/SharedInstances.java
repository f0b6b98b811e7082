/*
 * Holds one process-wide Otto event bus, created with the class and shared by all callers through
 * getInstance, plus a plain mutable boolean holder.
 */
package com.dorvira.cheek.util;

import com.squareup.otto.Bus;

public final class SharedInstances {

    private static final Bus instance = new Bus();

    public static Bus getInstance() {
        return instance;
    }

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
