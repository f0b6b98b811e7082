package com.dorvira.camera_common.cursor;

/**
 * Disposes the given disposable if it isn't disposed yet.
 */
public class Disposables {

  public static void dispose(final io.reactivex.disposables.Disposable d) {
    // Null is ignored, and dispose() runs only when isDisposed() returns false.
    if (d != null && !d.isDisposed()) {
      d.dispose();
    }
  }
}
