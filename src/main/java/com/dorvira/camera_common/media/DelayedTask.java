/*
 * Defers a task through its owner: running this wrapper passes the task to
 * FolderManager.runDelayed instead of calling the task's own run.
 */
package com.dorvira.camera_common.media;

final class DelayedTask implements Runnable {

  private final FolderManager owner;
  private final Runnable task;

  private DelayedTask(FolderManager owner, Runnable task) {
    this.owner = owner;
    this.task = task;
  }

  public static Runnable create(FolderManager owner, Runnable task) {
    return new DelayedTask(owner, task);
  }

  @Override
  public void run() {
    owner.runDelayed(task);
  }

}
