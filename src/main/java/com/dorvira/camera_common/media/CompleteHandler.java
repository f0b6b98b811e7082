package com.dorvira.camera_common.media;

/**
 * Calls owner.complete for the bound folder; takes no value.
 */
final class CompleteHandler implements a.a.d.a_2 {

  private final FolderManager owner;
  private final MediaFolder entry;

  private CompleteHandler(FolderManager owner, MediaFolder entry) {
    this.owner = owner;
    this.entry = entry;
  }

  public static a.a.d.a_2 create(FolderManager owner, MediaFolder entry) {
    return new CompleteHandler(owner, entry);
  }

  @Override
  public void a() throws Exception {
    owner.complete(entry);
  }

}
