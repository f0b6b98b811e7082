package com.dorvira.camera_common.media;

/**
 * Passes each subscription to FolderManager.dispatchItem with the captured folder.
 */
final class CrawlSubscriptionHandler implements io.reactivex.functions.Consumer<org.reactivestreams.Subscription> {

    public static io.reactivex.functions.Consumer<org.reactivestreams.Subscription> create(FolderManager manager, MediaFolder mapper) {
        return new CrawlSubscriptionHandler(manager, mapper);
    }

    private final FolderManager manager;
    private final MediaFolder mapper;

    private CrawlSubscriptionHandler(FolderManager manager, MediaFolder mapper) {
        this.manager = manager;
        this.mapper = mapper;
    }

    @Override
    public void accept(org.reactivestreams.Subscription subscription) throws Exception {
        FolderManager.dispatchItem(this.manager, this.mapper, subscription);
    }
}
