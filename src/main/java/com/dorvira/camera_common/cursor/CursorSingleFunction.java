package com.dorvira.camera_common.cursor;

import android.database.Cursor;

/**
 * Function to walk into cursor.
 * Emits the current row and completes if move to next is false.
 *
 * @see CursorOptional
 */
final class CursorSingleFunction implements a.a.d.b_2 {

  private static final CursorSingleFunction instance = new CursorSingleFunction();

  private CursorSingleFunction() {
  }

  public static a.a.d.b_2 getInstance() {
    return instance;
  }

  @Override
  public Object a(Object o, Object o2) throws Exception {
    final Cursor c = (Cursor) o;
    final a.a.b_2 emitter = (a.a.b_2) o2;

    // Emits before advancing, so the row set by moveToFirst is not skipped; the same cursor is the
    // next state.
    emitter.a(c);

    if (!c.moveToNext()) {
      emitter.a();
    }
    return c;
  }
}
