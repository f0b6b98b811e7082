/*
 * Binds an owner and a task at creation; each run passes the task to the owner's releaseTask
 * rather than executing it.
 */
package com.dorvira.camera_common.media;

final class ReleaseTask implements Runnable {

  private final FolderManager owner;
  private final Runnable task;

  private ReleaseTask(FolderManager owner, Runnable task) {
    this.owner = owner;
    this.task = task;
  }

  public static Runnable create(FolderManager owner, Runnable task) {
    return new ReleaseTask(owner, task);
  }

  @Override
  public void run() {
    owner.releaseTask(task);
  }

}
