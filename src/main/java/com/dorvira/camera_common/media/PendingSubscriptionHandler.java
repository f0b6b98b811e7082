/*
 * Serves as the doOnSubscribe hook of the reload crawl, so the folder's pending buffer is prepared
 * before any row is mapped.
 */
package com.dorvira.camera_common.media;

/**
 * Passes each subscription with the bound folder to owner.initPendingBuffer; exceptions propagate.
 */
final class PendingSubscriptionHandler implements io.reactivex.functions.Consumer<org.reactivestreams.Subscription> {

  private final FolderManager owner;
  private final MediaFolder entry;

  private PendingSubscriptionHandler(FolderManager owner, MediaFolder entry) {
    this.owner = owner;
    this.entry = entry;
  }

  public static io.reactivex.functions.Consumer<org.reactivestreams.Subscription> create(FolderManager owner, MediaFolder entry) {
    return new PendingSubscriptionHandler(owner, entry);
  }

  @Override
  public void accept(org.reactivestreams.Subscription subscription) throws Exception {
    // Only the folder is used: initPendingBuffer receives the subscription but passes just the
    // folder to the registry.
    owner.initPendingBuffer(entry, subscription);
  }

}
