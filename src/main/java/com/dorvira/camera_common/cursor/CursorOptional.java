package com.dorvira.camera_common.cursor;

import android.database.Cursor;

/**
 * Cursor helpers
 *
 * @see CursorCallable
 * @see CursorSingleFunction
 * @see CursorCloser
 * @see CursorReleaser
 * @see Cursor
 */
public class CursorOptional {

  private static final String TAG = CursorOptional.class.getSimpleName();

  /**
   * Emits the rows of the cursor one by one and closes the cursor through the registered
   * actions. An empty source is returned for a null cursor or a cursor without rows, which is
   * closed at once.
   *
   * @param cursor before processing
   * @return a source of the cursor rows
   */
  public static io.reactivex.Flowable<Cursor> toObservable(Cursor cursor) {
    // moveToFirst returns false for an empty cursor; otherwise the cursor sits on row one, which
    // the row function emits first.
    if (cursor != null && cursor.moveToFirst()) {
      return io.reactivex.Flowable.generate(CursorCallable.of(cursor), CursorSingleFunction.getInstance())
          .doOnTerminate(CursorCloser.of(cursor))
          .doOnCancel(CursorReleaser.of(cursor));
    } else {
      // A cursor without rows is closed here, as no action is registered for it.
      if (cursor != null) cursor.close();
      return io.reactivex.Flowable.empty();
    }
  }
}
