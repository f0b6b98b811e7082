/*
 * Running this wrapper does not run the task; it passes the task, bound at creation, to the
 * owner's registerTask.
 */
package com.dorvira.camera_common.media;

final class QueuedTask implements Runnable {

  private final FolderManager owner;
  private final Runnable task;

  private QueuedTask(FolderManager owner, Runnable task) {
    this.owner = owner;
    this.task = task;
  }

  public static Runnable create(FolderManager owner, Runnable task) {
    return new QueuedTask(owner, task);
  }

  @Override
  public void run() {
    owner.registerTask(task);
  }

}
