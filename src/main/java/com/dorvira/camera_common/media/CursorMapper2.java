package com.dorvira.camera_common.media;

import android.database.Cursor;

/**
 * Maps each Cursor through owner.crawlWhole for the bound folder; exceptions propagate.
 */
final class CursorMapper2 implements io.reactivex.functions.Function<Cursor, MediaContent> {

  private final FolderManager owner;
  private final MediaFolder entry;

  private CursorMapper2(FolderManager owner, MediaFolder entry) {
    this.owner = owner;
    this.entry = entry;
  }

  public static io.reactivex.functions.Function<Cursor, MediaContent> create(FolderManager owner, MediaFolder entry) {
    return new CursorMapper2(owner, entry);
  }

  @Override
  public MediaContent apply(Cursor cursor) throws Exception {
    return owner.crawlWhole(entry, cursor);
  }

}
