/*
 * Created for each fragment in the adapter's getItem. Every load outcome then reaches the adapter,
 * which records it by position and notifies its selection listener.
 */
package com.dorvira.cheek.ui.photo.pager;

/**
 * Passes a page's load result to the adapter's setLoadFailed.
 */
final class LoadStateForwarder implements PhotoHolderFragment.LoadStateListener {
  private final PhotoPagerAdapter adapter;

  private LoadStateForwarder(PhotoPagerAdapter adapter) {
    this.adapter = adapter;
  }

  public static PhotoHolderFragment.LoadStateListener create(
      PhotoPagerAdapter adapter) {
    return new LoadStateForwarder(adapter);
  }

  @Override
  public void onLoadStateChanged(int position, boolean failed) {
    adapter.setLoadFailed(position, failed);
  }
}
