package com.dorvira.camera_common.cursor;

/**
 * Disposes the given disposable if it isn't disposed yet.
 */
public class Disposables {

  public static void dispose(final a.a.b.b_2 d) {
    // Null is ignored, and a() runs only when b() returns false.
    if (d != null && !d.b()) {
      d.a();
    }
  }
}
