package com.dorvira.camera_common.media;

/**
 * Forwards each tick to the task's onTimeout; it must be a Long.
 */
final class ScanTimeoutHandler implements io.reactivex.functions.Consumer {

  private final MediaChangeMonitor.ScanTask task;

  private ScanTimeoutHandler(MediaChangeMonitor.ScanTask task) {
    this.task = task;
  }

  public static io.reactivex.functions.Consumer create(MediaChangeMonitor.ScanTask task) {
    return new ScanTimeoutHandler(task);
  }

  @Override
  public void accept(Object tick) {
    task.onTimeout((Long) tick);
  }

}
