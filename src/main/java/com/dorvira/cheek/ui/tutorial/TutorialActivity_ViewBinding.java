/*
 * Finds the activity's terms and permission panel views by id and stores them in its fields.
 * unbind clears both fields and may run only once.
 */
package com.dorvira.cheek.ui.tutorial;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sweetselfie.arfilter.R;

public class TutorialActivity_ViewBinding implements Unbinder {
  private TutorialActivity target;

  @UiThread
  public TutorialActivity_ViewBinding(TutorialActivity target, View source) {
    this.target = target;

    // Each lookup throws if the layout lacks that id, so activity_tutorial must contain both
    // containers.
    target.termsContainer = Utils.findRequiredView(source, R.id.tutorial_container_terms, "field 'termsContainer'");
    target.permissionContainer = Utils.findRequiredView(source, R.id.tutorial_container_permission, "field 'permissionContainer'");
  }

  @Override
  @CallSuper
  public void unbind() {
    TutorialActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.termsContainer = null;
    target.permissionContainer = null;
  }
}
