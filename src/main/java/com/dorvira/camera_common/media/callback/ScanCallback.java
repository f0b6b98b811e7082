/*
 * Reports a scan's completion and its boolean outcome through two separate calls.
 */
package com.dorvira.camera_common.media.callback;

public interface ScanCallback {
    public void onComplete();

    public void onResult(boolean result);
}
