package com.dorvira.camera_common.media;

/**
 * Posted when a scan times out; tells the monitor's listener on the handler thread.
 */
final class ScanTimeoutTask implements Runnable {

  private final MediaChangeMonitor.ScanTask task;

  private ScanTimeoutTask(MediaChangeMonitor.ScanTask task) {
    this.task = task;
  }

  public static Runnable create(MediaChangeMonitor.ScanTask task) {
    return new ScanTimeoutTask(task);
  }

  @Override
  public void run() {
    task.notifyTimeout();
  }
}
