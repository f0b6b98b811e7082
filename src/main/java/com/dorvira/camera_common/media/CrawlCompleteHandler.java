package com.dorvira.camera_common.media;

/**
 * Runs FolderManager.commitCrawl for the captured manager and folder, so each instance is
 * bound to one folder.
 */
final class CrawlCompleteHandler implements io.reactivex.functions.Action {

    public static io.reactivex.functions.Action create(FolderManager manager, MediaFolder folder) {
        return new CrawlCompleteHandler(manager, folder);
    }

    private final FolderManager manager;
    private final MediaFolder folder;

    private CrawlCompleteHandler(FolderManager manager, MediaFolder folder) {
        this.manager = manager;
        this.folder = folder;
    }

    @Override
    public void run() throws Exception {
        FolderManager.commitCrawl(this.manager, this.folder);
    }
}
