/*
 * Hands one already positioned cursor to Flowable.generate as its starting state; call() returns
 * that same cursor on every call without moving it.
 */
package com.dorvira.camera_common.cursor;

import android.database.Cursor;

import java.util.concurrent.Callable;

/**
 * Supplies the cursor as the initial state.
 *
 * @see CursorOptional
 */
final class CursorCallable implements Callable<Cursor> {

  private final Cursor cursor;

  private CursorCallable(Cursor cursor) {
    this.cursor = cursor;
  }

  public static Callable<Cursor> of(Cursor cursor) {
    return new CursorCallable(cursor);
  }

  @Override
  public Cursor call() throws Exception {
    return cursor;
  }
}
