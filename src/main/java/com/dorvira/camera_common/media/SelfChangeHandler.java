package com.dorvira.camera_common.media;

/**
 * Forwards each value to notifySelfChange; a non-Boolean fails the cast.
 */
final class SelfChangeHandler implements a.a.d.d_2 {

  private final MediaChangeMonitor monitor;

  private SelfChangeHandler(MediaChangeMonitor monitor) {
    this.monitor = monitor;
  }

  public static a.a.d.d_2 create(MediaChangeMonitor monitor) {
    return new SelfChangeHandler(monitor);
  }

  @Override
  public void a(Object filter) {
    MediaChangeMonitor.notifySelfChange(monitor, (Boolean) filter);
  }

}
