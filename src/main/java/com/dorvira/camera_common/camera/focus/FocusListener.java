/*
 * Callbacks that ActiveFocusManager invokes as AF and AE states change.
 */
package com.dorvira.camera_common.camera.focus;

public interface FocusListener {

    void cancelAutoFocus();

    void focusAt(int x, int y);

    void onFocusComplete();

    void triggerPrecapture();

    void unlockFocus();
}
