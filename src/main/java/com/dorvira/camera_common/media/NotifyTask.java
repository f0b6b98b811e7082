/*
 * Posted after each successful load, inside the PostTask that load creates, so every ScanCallback
 * hears that load's selfChange value on the main thread.
 */
package com.dorvira.camera_common.media;

/**
 * Carries a flag fixed at creation into owner.notifyCallbacks.
 */
final class NotifyTask implements Runnable {

  private final FolderManager owner;
  private final boolean flag;

  private NotifyTask(FolderManager owner, boolean flag) {
    this.owner = owner;
    this.flag = flag;
  }

  public static Runnable create(FolderManager owner, boolean flag) {
    return new NotifyTask(owner, flag);
  }

  @Override
  public void run() {
    owner.notifyCallbacks(flag);
  }

}
