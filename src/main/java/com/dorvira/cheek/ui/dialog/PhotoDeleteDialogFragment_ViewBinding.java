/*
 * Copies the delete dialog's two colors and three strings from a context's resources straight into
 * PhotoDeleteDialogFragment's public fields, without touching any view.
 */
package com.dorvira.cheek.ui.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.view.View;

import butterknife.Unbinder;

import com.sweetselfie.arfilter.R;

public class PhotoDeleteDialogFragment_ViewBinding implements Unbinder {

  @Deprecated
  public PhotoDeleteDialogFragment_ViewBinding(PhotoDeleteDialogFragment target, View source) {
    // Uses only the view's context, so the values follow that context's configuration and theme.
    this(target, source.getContext());
  }

  public PhotoDeleteDialogFragment_ViewBinding(PhotoDeleteDialogFragment target, Context context) {
    Resources res = context.getResources();
    target.cancelColor = ContextCompat.getColor(context, R.color.dialog_photo_delete_cancel);
    target.deleteColor = ContextCompat.getColor(context, R.color.dialog_photo_delete_ok);
    target.deleteMessage = res.getString(R.string.dialog_delete_msg);
    target.cancelStr = res.getString(R.string.negative);
    target.deleteStr = res.getString(R.string.delete);
  }

  /**
   * Has nothing to clear, as no reference to the target or view is kept.
   */
  @Override
  public void unbind() {
  }
}
