package com.dorvira.camera_common.media;

import com.dorvira.camera_common.media.callback.StatusCallback;

/**
 * Binds a callback and value at creation; each run passes both to FolderManager.dispatchComplete.
 */
final class CompleteDispatch implements Runnable {

  private final StatusCallback callback;
  private final int value;

  private CompleteDispatch(StatusCallback callback, int value) {
    this.callback = callback;
    this.value = value;
  }

  public static Runnable create(StatusCallback callback, int value) {
    return new CompleteDispatch(callback, value);
  }

  @Override
  public void run() {
    FolderManager.dispatchComplete(callback, value);
  }

}
