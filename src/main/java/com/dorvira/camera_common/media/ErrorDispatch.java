package com.dorvira.camera_common.media;

import com.dorvira.camera_common.media.callback.StatusCallback;

/**
 * Captures a listener, code and exception, and hands them to FolderManager.dispatchError on
 * whichever thread runs it.
 */
final class ErrorDispatch implements Runnable {

    public static Runnable create(StatusCallback listener, int code, Exception exception) {
        return new ErrorDispatch(listener, code, exception);
    }

    private final StatusCallback listener;
    private final int code;
    private final Exception error;

    private ErrorDispatch(StatusCallback listener, int code, Exception error) {
        this.listener = listener;
        this.code = code;
        this.error = error;
    }

    @Override
    public void run() {
        FolderManager.dispatchError(this.listener, this.code, this.error);
    }
}
