package com.dorvira.camera_common.media;

/**
 * Forwards each value to notifyOutsideChange; a non-Boolean fails the cast.
 */
final class OutsideChangeHandler implements a.a.d.d_2 {

  private final MediaChangeMonitor monitor;

  private OutsideChangeHandler(MediaChangeMonitor monitor) {
    this.monitor = monitor;
  }

  public static a.a.d.d_2 create(MediaChangeMonitor monitor) {
    return new OutsideChangeHandler(monitor);
  }

  @Override
  public void a(Object click) {
    MediaChangeMonitor.notifyOutsideChange(monitor, (Boolean) click);
  }

}
