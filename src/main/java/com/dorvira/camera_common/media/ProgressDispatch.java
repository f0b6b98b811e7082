package com.dorvira.camera_common.media;

import com.dorvira.camera_common.media.callback.StatusCallback;

/**
 * Binds a callback and value at creation; each run passes both to FolderManager.dispatchProgress.
 */
final class ProgressDispatch implements Runnable {

  private final StatusCallback callback;
  private final int value;

  private ProgressDispatch(StatusCallback callback, int value) {
    this.callback = callback;
    this.value = value;
  }

  public static Runnable create(StatusCallback callback, int value) {
    return new ProgressDispatch(callback, value);
  }

  @Override
  public void run() {
    FolderManager.dispatchProgress(callback, value);
  }

}
