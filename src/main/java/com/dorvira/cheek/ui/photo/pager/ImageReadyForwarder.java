/*
 * Relays a holder fragment's image-ready callback to the adapter's onPageSelected, with the page
 * position unchanged. The create method returns it typed only as the listener interface.
 */
package com.dorvira.cheek.ui.photo.pager;

final class ImageReadyForwarder implements PhotoHolderFragment.ImageReadyListener {
  private final PhotoPagerAdapter adapter;

  private ImageReadyForwarder(PhotoPagerAdapter adapter) {
    this.adapter = adapter;
  }

  public static PhotoHolderFragment.ImageReadyListener create(
      PhotoPagerAdapter adapter) {
    return new ImageReadyForwarder(adapter);
  }

  @Override
  public void onImageReady(int position) {
    adapter.onPageSelected(position);
  }
}
