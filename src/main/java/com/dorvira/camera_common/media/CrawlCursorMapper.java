package com.dorvira.camera_common.media;

import android.database.Cursor;

/**
 * Maps each incoming object to FolderManager.crawlFolder for the captured manager and folder.
 */
final class CrawlCursorMapper implements io.reactivex.functions.Function<Cursor, MediaContent> {

    public static io.reactivex.functions.Function<Cursor, MediaContent> create(FolderManager manager, MediaFolder mediaFolder) {
        return new CrawlCursorMapper(manager, mediaFolder);
    }

    private final FolderManager manager;
    private final MediaFolder reader;

    private CrawlCursorMapper(FolderManager manager, MediaFolder reader) {
        this.manager = manager;
        this.reader = reader;
    }

    @Override
    public MediaContent apply(Cursor cursor) throws Exception {
        return FolderManager.crawlFolder(this.manager, this.reader, cursor);
    }
}
