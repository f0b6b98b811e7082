/*
 * Serves as the doOnSubscribe hook of FolderManager's first-load crawl, so the folder's buffer is
 * prepared before any row is mapped.
 */
package com.dorvira.camera_common.media;

/**
 * Passes each subscription to FolderManager.initCrawlBuffer with the captured folder.
 */
final class CrawlSubscriptionHandler implements io.reactivex.functions.Consumer<org.reactivestreams.Subscription> {

    public static io.reactivex.functions.Consumer<org.reactivestreams.Subscription> create(FolderManager manager, MediaFolder folder) {
        return new CrawlSubscriptionHandler(manager, folder);
    }

    private final FolderManager manager;
    private final MediaFolder folder;

    private CrawlSubscriptionHandler(FolderManager manager, MediaFolder folder) {
        this.manager = manager;
        this.folder = folder;
    }

    @Override
    public void accept(org.reactivestreams.Subscription subscription) throws Exception {
        // Only the folder reaches the registry: initCrawlBuffer receives the subscription but
        // passes only the folder on.
        FolderManager.initCrawlBuffer(this.manager, this.folder, subscription);
    }
}
