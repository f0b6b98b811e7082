package com.dorvira.camera_common.media;

import java.util.List;

/**
 * Appends each value to target; anything not a MediaContent fails the cast.
 */
final class ListAdder implements a.a.d.d_2 {

  private final List target;

  private ListAdder(List target) {
    this.target = target;
  }

  public static a.a.d.d_2 create(List target) {
    return new ListAdder(target);
  }

  @Override
  public void a(Object content) {
    target.add((MediaContent) content);
  }

}
