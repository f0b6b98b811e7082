package com.dorvira.camera_common.cursor;

import android.database.Cursor;

/**
 * Function to walk into cursor.
 * Emits the current row and completes if move to next is false.
 *
 * @see CursorOptional
 */
final class CursorSingleFunction implements io.reactivex.functions.BiFunction {

  private static final CursorSingleFunction instance = new CursorSingleFunction();

  private CursorSingleFunction() {
  }

  public static io.reactivex.functions.BiFunction getInstance() {
    return instance;
  }

  @Override
  public Object apply(Object o, Object o2) throws Exception {
    final Cursor c = (Cursor) o;
    final io.reactivex.Emitter emitter = (io.reactivex.Emitter) o2;

    // Emits before advancing, so the row set by moveToFirst is not skipped; the same cursor is the
    // next state.
    emitter.onNext(c);

    if (!c.moveToNext()) {
      emitter.onComplete();
    }
    return c;
  }
}
