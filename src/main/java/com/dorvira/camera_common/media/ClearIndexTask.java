package com.dorvira.camera_common.media;

import com.dorvira.camera_common.media.callback.StatusCallback;

/**
 * Binds a callback and value at creation; each run passes both to FolderManager.onComplete.
 */
final class ClearIndexTask implements Runnable {

  private final StatusCallback callback;
  private final int value;

  private ClearIndexTask(StatusCallback callback, int value) {
    this.callback = callback;
    this.value = value;
  }

  public static Runnable create(StatusCallback callback, int value) {
    return new ClearIndexTask(callback, value);
  }

  @Override
  public void run() {
    FolderManager.onComplete(callback, value);
  }

}
