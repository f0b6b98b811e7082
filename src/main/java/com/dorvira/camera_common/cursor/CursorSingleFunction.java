package com.dorvira.camera_common.cursor;

import android.database.Cursor;

/**
 * Function to walk into cursor.
 * Emits the current row and completes if move to next is false.
 *
 * @see CursorOptional
 */
final class CursorSingleFunction
    implements io.reactivex.functions.BiFunction<Cursor, io.reactivex.Emitter<Cursor>, Cursor> {

  private static final CursorSingleFunction instance = new CursorSingleFunction();

  private CursorSingleFunction() {
  }

  public static io.reactivex.functions.BiFunction<Cursor, io.reactivex.Emitter<Cursor>, Cursor> getInstance() {
    return instance;
  }

  @Override
  public Cursor apply(Cursor c, io.reactivex.Emitter<Cursor> emitter) throws Exception {
    // Emits before advancing, so the row set by moveToFirst is not skipped; the same cursor is the
    // next state.
    emitter.onNext(c);

    if (!c.moveToNext()) {
      emitter.onComplete();
    }
    return c;
  }
}
