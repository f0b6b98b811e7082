package com.dorvira.camera_common.media;

import java.util.List;

/**
 * Appends each value to target; anything not a MediaContent fails the cast.
 */
final class ListAdder implements io.reactivex.functions.Consumer {

  private final List target;

  private ListAdder(List target) {
    this.target = target;
  }

  public static io.reactivex.functions.Consumer create(List target) {
    return new ListAdder(target);
  }

  @Override
  public void accept(Object content) {
    target.add((MediaContent) content);
  }

}
