/*
 * Fills PhotoEditExitDialogFragment's button color, message and two button labels from a context's
 * resources, writing straight into its public fields.
 */
package com.dorvira.cheek.ui.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.view.View;

import butterknife.Unbinder;

import com.sweetselfie.arfilter.R;

public class PhotoEditExitDialogFragment_ViewBinding implements Unbinder {

  @Deprecated
  public PhotoEditExitDialogFragment_ViewBinding(PhotoEditExitDialogFragment target, View source) {
    // Reads only the view's context, so values follow that context's configuration and theme.
    this(target, source.getContext());
  }

  public PhotoEditExitDialogFragment_ViewBinding(PhotoEditExitDialogFragment target,
      Context context) {
    Resources res = context.getResources();
    target.btnColor = ContextCompat.getColor(context, R.color.authPopupButton);
    target.photoEditExitMsg = res.getString(R.string.photo_edit_exit);
    target.exitStr = res.getString(R.string.exit);
    target.cancelStr = res.getString(R.string.negative);
  }

  /**
   * Nothing to release, since no reference to the target or view is kept.
   */
  @Override
  public void unbind() {
  }
}
