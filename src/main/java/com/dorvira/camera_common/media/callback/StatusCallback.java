/*
 * Receives integer status changes, progress values, and errors paired with their exception.
 */
package com.dorvira.camera_common.media.callback;

public interface StatusCallback {
    public void onStatusChanged(int status);

    public void onError(int status, Exception exception);

    public void onProgress(int status);
}
