package com.dorvira.camera_common.cursor;

import android.database.Cursor;

/**
 * Release a cursor.
 *
 * @see CursorOptional
 */
final class CursorReleaser implements a.a.d.a_2 {

  private final Cursor cursor;

  private CursorReleaser(Cursor cursor) {
    this.cursor = cursor;
  }

  public static a.a.d.a_2 of(Cursor cursor) {
    return new CursorReleaser(cursor);
  }

  @Override
  public void a() {
    // Same close call as CursorCloser; CursorOptional registers both on one cursor.
    this.cursor.close();
  }
}
