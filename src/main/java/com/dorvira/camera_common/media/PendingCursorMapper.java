/*
 * Serves as the map step of the reload crawl. Each Cursor row becomes a MediaContent that is also
 * buffered for the bound folder until the complete hook commits.
 */
package com.dorvira.camera_common.media;

import android.database.Cursor;

/**
 * Maps each Cursor through owner.bufferPending for the bound folder; exceptions propagate.
 */
final class PendingCursorMapper implements io.reactivex.functions.Function<Cursor, MediaContent> {

  private final FolderManager owner;
  private final MediaFolder entry;

  private PendingCursorMapper(FolderManager owner, MediaFolder entry) {
    this.owner = owner;
    this.entry = entry;
  }

  public static io.reactivex.functions.Function<Cursor, MediaContent> create(FolderManager owner, MediaFolder entry) {
    return new PendingCursorMapper(owner, entry);
  }

  @Override
  public MediaContent apply(Cursor cursor) throws Exception {
    // Reads the row at the cursor's current position, so it must run before the cursor moves on.
    return owner.bufferPending(entry, cursor);
  }

}
