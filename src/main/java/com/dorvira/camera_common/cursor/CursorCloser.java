package com.dorvira.camera_common.cursor;

import android.database.Cursor;

/**
 * Close a cursor.
 *
 * @see CursorOptional
 */
final class CursorCloser implements a.a.d.a_2 {

  private final Cursor cursor;

  private CursorCloser(Cursor cursor) {
    this.cursor = cursor;
  }

  public static a.a.d.a_2 of(Cursor cursor) {
    return new CursorCloser(cursor);
  }

  @Override
  public void a() {
    // Closes only the cursor given to of; this instance holds no other state.
    this.cursor.close();
  }
}
