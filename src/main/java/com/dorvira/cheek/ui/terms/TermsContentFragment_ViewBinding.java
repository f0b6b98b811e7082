/*
 * Connects TermsContentFragment to its inflated layout. The constructor finds the terms WebView by
 * id and stores it in the fragment, and unbind clears that field again.
 */
package com.dorvira.cheek.ui.terms;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sweetselfie.arfilter.R;

public class TermsContentFragment_ViewBinding implements Unbinder {
  private TermsContentFragment target;

  @UiThread
  public TermsContentFragment_ViewBinding(TermsContentFragment target, View source) {
    this.target = target;

    // Throws if the layout has no view with this id or that view is not a WebView.
    target.termsWebView = Utils.findRequiredViewAsType(source, R.id.terms_webview, "field 'termsWebView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TermsContentFragment target = this.target;
    // A second unbind call throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.termsWebView = null;
  }
}
