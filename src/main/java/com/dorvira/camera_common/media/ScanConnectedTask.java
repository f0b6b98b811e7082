package com.dorvira.camera_common.media;

/**
 * Posted when the scanner connects; tells the monitor's listener on the handler thread.
 */
final class ScanConnectedTask implements Runnable {

  private final MediaChangeMonitor.ScanTask task;

  private ScanConnectedTask(MediaChangeMonitor.ScanTask task) {
    this.task = task;
  }

  public static Runnable create(MediaChangeMonitor.ScanTask task) {
    return new ScanConnectedTask(task);
  }

  @Override
  public void run() {
    task.notifyConnected();
  }
}
