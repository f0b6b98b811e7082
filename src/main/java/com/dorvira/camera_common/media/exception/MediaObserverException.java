/*
 * Checked exception for media observer failures; without a message, it uses a fixed default.
 */
package com.dorvira.camera_common.media.exception;

public class MediaObserverException extends Exception {
    public MediaObserverException() {
        super("Media Observer Exception!");
    }

    public MediaObserverException(String message) {
        super(message);
    }
}
