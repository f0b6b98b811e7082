package com.dorvira.camera_common.media;

/**
 * Posted when a scan completes; tells the monitor's listener on the handler thread.
 */
final class ScanCompletedTask implements Runnable {

  private final MediaChangeMonitor.ScanTask task;

  private ScanCompletedTask(MediaChangeMonitor.ScanTask task) {
    this.task = task;
  }

  public static Runnable create(MediaChangeMonitor.ScanTask task) {
    return new ScanCompletedTask(task);
  }

  @Override
  public void run() {
    task.notifyCompleted();
  }
}
