/*
 * Consumer of the monitor's 100 ms debounced own-change stream, run on the main thread; each
 * value, always true there, reaches the listener's onChange through notifySelfChange.
 */
package com.dorvira.camera_common.media;

/**
 * Forwards each value to notifySelfChange.
 */
final class SelfChangeHandler implements io.reactivex.functions.Consumer<Boolean> {

  private final MediaChangeMonitor monitor;

  private SelfChangeHandler(MediaChangeMonitor monitor) {
    this.monitor = monitor;
  }

  public static io.reactivex.functions.Consumer<Boolean> create(MediaChangeMonitor monitor) {
    return new SelfChangeHandler(monitor);
  }

  @Override
  public void accept(Boolean selfChange) {
    MediaChangeMonitor.notifySelfChange(monitor, selfChange);
  }

}
