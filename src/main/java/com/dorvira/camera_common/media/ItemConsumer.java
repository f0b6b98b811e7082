package com.dorvira.camera_common.media;

/**
 * Passes each item to FolderManager.dispatchItem with the captured folder. Items must be org.a.c_2
 * instances or the cast fails.
 */
final class ItemConsumer implements a.a.d.d_2 {

    public static a.a.d.d_2 create(FolderManager manager, MediaFolder mapper) {
        return new ItemConsumer(manager, mapper);
    }

    private final FolderManager manager;
    private final MediaFolder mapper;

    private ItemConsumer(FolderManager manager, MediaFolder mapper) {
        this.manager = manager;
        this.mapper = mapper;
    }

    @Override
    public void a(Object item) throws Exception {
        FolderManager.dispatchItem(this.manager, this.mapper, (org.a.c_2) item);
    }
}
