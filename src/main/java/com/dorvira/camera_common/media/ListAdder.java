/*
 * Collects a stream's MediaContent items into a caller-owned list, held by reference, so items
 * appear in the caller's list as they are emitted.
 */
package com.dorvira.camera_common.media;

import java.util.List;

/**
 * Appends each value to target.
 */
final class ListAdder implements io.reactivex.functions.Consumer<MediaContent> {

  private final List<MediaContent> target;

  private ListAdder(List<MediaContent> target) {
    this.target = target;
  }

  public static io.reactivex.functions.Consumer<MediaContent> create(List<MediaContent> target) {
    return new ListAdder(target);
  }

  @Override
  public void accept(MediaContent content) {
    target.add(content);
  }

}
