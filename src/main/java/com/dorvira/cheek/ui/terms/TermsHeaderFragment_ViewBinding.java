/*
 * Wires the header's back button to TermsHeaderFragment.onMoveBackClick and removes that wiring on
 * unbind. The button view is kept in a field so unbind can clear its listener.
 */
package com.dorvira.cheek.ui.terms;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sweetselfie.arfilter.R;

public class TermsHeaderFragment_ViewBinding implements Unbinder {
  private TermsHeaderFragment target;

  private View moveBackView;

  @UiThread
  public TermsHeaderFragment_ViewBinding(final TermsHeaderFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.terms_header_move_back, "method 'onMoveBackClick'");
    moveBackView = view;
    // The debouncing listener ignores a click that arrives before the previous one has been
    // handled, so a quick double tap fires back only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMoveBackClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Calling unbind a second time throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listener stops clicks from reaching a fragment that is no longer bound.
    moveBackView.setOnClickListener(null);
    moveBackView = null;
  }
}
