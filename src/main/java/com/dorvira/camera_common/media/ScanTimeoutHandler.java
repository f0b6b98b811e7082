package com.dorvira.camera_common.media;

/**
 * Forwards each tick to the task's onTimeout; it must be a Long.
 */
final class ScanTimeoutHandler implements a.a.d.d_2 {

  private final MediaChangeMonitor.ScanTask task;

  private ScanTimeoutHandler(MediaChangeMonitor.ScanTask task) {
    this.task = task;
  }

  public static a.a.d.d_2 create(MediaChangeMonitor.ScanTask task) {
    return new ScanTimeoutHandler(task);
  }

  @Override
  public void a(Object tick) {
    task.onTimeout((Long) tick);
  }

}
