/*
 * Consumer of the monitor's 750 ms debounced outside-change stream, run on the main thread; each
 * value, always false there, passes unchanged to the listener through notifyOutsideChange.
 */
package com.dorvira.camera_common.media;

/**
 * Forwards each value to notifyOutsideChange.
 */
final class OutsideChangeHandler implements io.reactivex.functions.Consumer<Boolean> {

  private final MediaChangeMonitor monitor;

  private OutsideChangeHandler(MediaChangeMonitor monitor) {
    this.monitor = monitor;
  }

  public static io.reactivex.functions.Consumer<Boolean> create(MediaChangeMonitor monitor) {
    return new OutsideChangeHandler(monitor);
  }

  @Override
  public void accept(Boolean selfChange) {
    MediaChangeMonitor.notifyOutsideChange(monitor, selfChange);
  }

}
