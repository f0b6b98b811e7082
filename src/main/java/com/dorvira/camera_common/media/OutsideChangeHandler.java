package com.dorvira.camera_common.media;

/**
 * Forwards each value to notifyOutsideChange; a non-Boolean fails the cast.
 */
final class OutsideChangeHandler implements io.reactivex.functions.Consumer {

  private final MediaChangeMonitor monitor;

  private OutsideChangeHandler(MediaChangeMonitor monitor) {
    this.monitor = monitor;
  }

  public static io.reactivex.functions.Consumer create(MediaChangeMonitor monitor) {
    return new OutsideChangeHandler(monitor);
  }

  @Override
  public void accept(Object click) {
    MediaChangeMonitor.notifyOutsideChange(monitor, (Boolean) click);
  }

}
