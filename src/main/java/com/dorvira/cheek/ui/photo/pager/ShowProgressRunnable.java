/*
 * Delayed task that shows the fragment's progress view and starts it spinning. It reads the
 * fragment's fields directly, so the fragment stays referenced until the main handler runs the
 * task.
 */
package com.dorvira.cheek.ui.photo.pager;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.sweetselfie.arfilter.R;

final class ShowProgressRunnable implements Runnable {
  private final PhotoHolderFragment fragment;

  private ShowProgressRunnable(PhotoHolderFragment fragment) {
    this.fragment = fragment;
  }

  public static Runnable create(PhotoHolderFragment fragment) {
    return new ShowProgressRunnable(fragment);
  }

  @Override
  public void run() {
    // Does nothing if hideProgress has already run or the views are unbound.
    if (fragment.showProgress && fragment.progress != null) {
      fragment.progress.setVisibility(View.VISIBLE);
      fragment.progress.startAnimation(
          AnimationUtils.loadAnimation(fragment.getContext(), R.anim.save_progress_rotate));
    }
  }
}
