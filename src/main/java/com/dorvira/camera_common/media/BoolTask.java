package com.dorvira.camera_common.media;

/**
 * Carries a flag fixed at creation into owner.promoteNotify.
 */
final class BoolTask implements Runnable {

  private final FolderManager owner;
  private final boolean flag;

  private BoolTask(FolderManager owner, boolean flag) {
    this.owner = owner;
    this.flag = flag;
  }

  public static Runnable create(FolderManager owner, boolean flag) {
    return new BoolTask(owner, flag);
  }

  @Override
  public void run() {
    owner.promoteNotify(flag);
  }

}
