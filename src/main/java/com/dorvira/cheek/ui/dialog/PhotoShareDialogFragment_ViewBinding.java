/*
 * Fills PhotoShareDialogFragment's button color, message and two labels from a context's resources
 * by writing its public fields directly.
 */
package com.dorvira.cheek.ui.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.view.View;

import butterknife.Unbinder;

import com.sweetselfie.arfilter.R;

public class PhotoShareDialogFragment_ViewBinding implements Unbinder {

  @Deprecated
  public PhotoShareDialogFragment_ViewBinding(PhotoShareDialogFragment target, View source) {
    // Takes only the view's context, so the values follow that context's configuration and theme.
    this(target, source.getContext());
  }

  public PhotoShareDialogFragment_ViewBinding(PhotoShareDialogFragment target, Context context) {
    Resources res = context.getResources();
    target.btnColor = ContextCompat.getColor(context, R.color.authPopupButton);
    target.photoShareSaveMsg = res.getString(R.string.photo_edit_share);
    target.saveStr = res.getString(R.string.save);
    target.cancelStr = res.getString(R.string.negative);
  }

  /**
   * Nothing to release, as no reference to the target or view is kept.
   */
  @Override
  public void unbind() {
  }
}
