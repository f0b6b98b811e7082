package com.dorvira.camera_common.media;

/**
 * Runs FolderManager.dispatchRefresh for the captured manager and folder, so each instance is
 * bound to one folder.
 */
final class CrawlCompleteHandler implements io.reactivex.functions.Action {

    public static io.reactivex.functions.Action create(FolderManager manager, MediaFolder mapper) {
        return new CrawlCompleteHandler(manager, mapper);
    }

    private final FolderManager manager;
    private final MediaFolder mapper;

    private CrawlCompleteHandler(FolderManager manager, MediaFolder mapper) {
        this.manager = manager;
        this.mapper = mapper;
    }

    @Override
    public void run() throws Exception {
        FolderManager.dispatchRefresh(this.manager, this.mapper);
    }
}
