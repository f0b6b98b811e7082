package com.dorvira.camera_common.media;

/**
 * Forwards each value to notifySelfChange; a non-Boolean fails the cast.
 */
final class SelfChangeHandler implements io.reactivex.functions.Consumer {

  private final MediaChangeMonitor monitor;

  private SelfChangeHandler(MediaChangeMonitor monitor) {
    this.monitor = monitor;
  }

  public static io.reactivex.functions.Consumer create(MediaChangeMonitor monitor) {
    return new SelfChangeHandler(monitor);
  }

  @Override
  public void accept(Object filter) {
    MediaChangeMonitor.notifySelfChange(monitor, (Boolean) filter);
  }

}
