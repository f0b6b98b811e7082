/*
 * Binds a manager and a task into a Runnable whose run passes both to
 * FolderManager.dispatchPostTask, on whatever thread executes it.
 */
package com.dorvira.camera_common.media;

final class PostTask implements Runnable {

    public static Runnable create(FolderManager manager, Runnable task) {
        return new PostTask(manager, task);
    }

    private final FolderManager manager;
    private final Runnable task;

    private PostTask(FolderManager manager, Runnable task) {
        this.manager = manager;
        this.task = task;
    }

    @Override
    public void run() {
        FolderManager.dispatchPostTask(this.manager, this.task);
    }
}
