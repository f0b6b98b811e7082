package com.dorvira.camera_common.media;

/**
 * Passes each subscription with the bound folder to owner.wait; exceptions propagate.
 */
final class SubscriptionHandler implements a.a.d.d_2 {

  private final FolderManager owner;
  private final MediaFolder entry;

  private SubscriptionHandler(FolderManager owner, MediaFolder entry) {
    this.owner = owner;
    this.entry = entry;
  }

  public static a.a.d.d_2 create(FolderManager owner, MediaFolder entry) {
    return new SubscriptionHandler(owner, entry);
  }

  @Override
  public void a(Object subscription) throws Exception {
    owner.wait(entry, (org.a.c_2) subscription);
  }

}
