package com.dorvira.camera_common.media;

/**
 * Passes each item to FolderManager.dispatchItem with the captured folder. Items must be org.reactivestreams.Subscription
 * instances or the cast fails.
 */
final class ItemConsumer implements io.reactivex.functions.Consumer {

    public static io.reactivex.functions.Consumer create(FolderManager manager, MediaFolder mapper) {
        return new ItemConsumer(manager, mapper);
    }

    private final FolderManager manager;
    private final MediaFolder mapper;

    private ItemConsumer(FolderManager manager, MediaFolder mapper) {
        this.manager = manager;
        this.mapper = mapper;
    }

    @Override
    public void accept(Object item) throws Exception {
        FolderManager.dispatchItem(this.manager, this.mapper, (org.reactivestreams.Subscription) item);
    }
}
