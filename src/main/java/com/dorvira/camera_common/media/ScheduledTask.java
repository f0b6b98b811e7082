/*
 * Binds an owner and a task; running it hands the task to FolderManager.runInStage instead of
 * calling the task's own run.
 */
package com.dorvira.camera_common.media;

final class ScheduledTask implements Runnable {

  private final FolderManager owner;
  private final Runnable task;

  private ScheduledTask(FolderManager owner, Runnable task) {
    this.owner = owner;
    this.task = task;
  }

  public static Runnable create(FolderManager owner, Runnable task) {
    return new ScheduledTask(owner, task);
  }

  @Override
  public void run() {
    owner.runInStage(task);
  }

}
