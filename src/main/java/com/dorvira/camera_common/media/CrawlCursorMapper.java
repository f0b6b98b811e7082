/*
 * Serves as the map step of FolderManager's first-load crawl: each Cursor row becomes a
 * MediaContent that is also buffered into the bound folder's registry entry.
 */
package com.dorvira.camera_common.media;

import android.database.Cursor;

/**
 * Maps each incoming row to FolderManager.bufferCrawled for the captured manager and folder.
 */
final class CrawlCursorMapper implements io.reactivex.functions.Function<Cursor, MediaContent> {

    public static io.reactivex.functions.Function<Cursor, MediaContent> create(FolderManager manager, MediaFolder folder) {
        return new CrawlCursorMapper(manager, folder);
    }

    private final FolderManager manager;
    private final MediaFolder folder;

    private CrawlCursorMapper(FolderManager manager, MediaFolder folder) {
        this.manager = manager;
        this.folder = folder;
    }

    @Override
    public MediaContent apply(Cursor cursor) throws Exception {
        // Reads the row at the cursor's current position, so it must run before the cursor moves
        // on.
        return FolderManager.bufferCrawled(this.manager, this.folder, cursor);
    }
}
