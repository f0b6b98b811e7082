/*
 * RxJava Action that closes the wrapped cursor when run; CursorOptional registers it with
 * doOnCancel, so the cursor also closes when a subscriber cancels early.
 */
package com.dorvira.camera_common.cursor;

import android.database.Cursor;

/**
 * Release a cursor.
 *
 * @see CursorOptional
 */
final class CursorReleaser implements io.reactivex.functions.Action {

  private final Cursor cursor;

  private CursorReleaser(Cursor cursor) {
    this.cursor = cursor;
  }

  public static io.reactivex.functions.Action of(Cursor cursor) {
    return new CursorReleaser(cursor);
  }

  @Override
  public void run() {
    this.cursor.close();
  }
}
