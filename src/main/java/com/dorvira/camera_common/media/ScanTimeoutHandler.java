/*
 * Subscribed to a scan's five-second timer; the single tick it receives starts the task's timeout
 * handling unless completion disposed the timer first.
 */
package com.dorvira.camera_common.media;

/**
 * Forwards each tick to the task's onTimeout.
 */
final class ScanTimeoutHandler implements io.reactivex.functions.Consumer<Long> {

  private final MediaChangeMonitor.ScanTask task;

  private ScanTimeoutHandler(MediaChangeMonitor.ScanTask task) {
    this.task = task;
  }

  public static io.reactivex.functions.Consumer<Long> create(MediaChangeMonitor.ScanTask task) {
    return new ScanTimeoutHandler(task);
  }

  @Override
  public void accept(Long tick) {
    task.onTimeout(tick);
  }

}
