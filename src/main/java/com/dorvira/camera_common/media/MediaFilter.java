/*
 * Holds one process-wide media filter in static fields, changed only by applying a Builder.
 * MediaQuery.get reads the type to choose its selection.
 */
package com.dorvira.camera_common.media;

public class MediaFilter {

    public enum MediaType {IMAGE, VIDEO, ALL}

    static MediaFilter.MediaType type = MediaFilter.MediaType.IMAGE;
    static boolean enabled = false;

    public static class Builder {

        private MediaType type;
        private boolean enabled;

        private Builder() {
        }

        public Builder setType(MediaType type) {
            this.type = type;
            return this;
        }

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }
    }

    static void apply(Builder builder) {
        if (builder != null) {
            // A null type keeps the current one, but enabled is always overwritten, so it becomes
            // false when the builder never set it.
            type = (builder.type == null) ? type : builder.type;
            enabled = builder.enabled;
        }
    }

    public static Builder builder() {
        return new Builder();
    }
}
