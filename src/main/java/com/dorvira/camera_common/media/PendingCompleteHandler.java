/*
 * Serves as the doOnComplete action of the reload crawl. Once the cursor is exhausted,
 * commitPending passes the folder's buffer to the registry and updates the folder's cover path.
 */
package com.dorvira.camera_common.media;

/**
 * Calls owner.commitPending for the bound folder; takes no value.
 */
final class PendingCompleteHandler implements io.reactivex.functions.Action {

  private final FolderManager owner;
  private final MediaFolder entry;

  private PendingCompleteHandler(FolderManager owner, MediaFolder entry) {
    this.owner = owner;
    this.entry = entry;
  }

  public static io.reactivex.functions.Action create(FolderManager owner, MediaFolder entry) {
    return new PendingCompleteHandler(owner, entry);
  }

  @Override
  public void run() throws Exception {
    // Runs only when the crawl completes without error, so a failed reload never commits.
    owner.commitPending(entry);
  }

}
