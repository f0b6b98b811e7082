/*
 * RxJava Action that closes the wrapped cursor when run; CursorOptional registers it with
 * doOnTerminate, so the cursor closes after the last row or an error.
 */
package com.dorvira.camera_common.cursor;

import android.database.Cursor;

/**
 * Close a cursor.
 *
 * @see CursorOptional
 */
final class CursorCloser implements io.reactivex.functions.Action {

  private final Cursor cursor;

  private CursorCloser(Cursor cursor) {
    this.cursor = cursor;
  }

  public static io.reactivex.functions.Action of(Cursor cursor) {
    return new CursorCloser(cursor);
  }

  @Override
  public void run() {
    this.cursor.close();
  }
}
