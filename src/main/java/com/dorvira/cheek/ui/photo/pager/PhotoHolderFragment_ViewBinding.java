/*
 * Fills the bound fields of PhotoHolderFragment from a view. It looks up the image, label and
 * spinner views by id, then resolves the error color and drawable from resources. unbind clears
 * only the three view fields, leaving the resources set, and then runs the base unbind.
 */
package com.dorvira.cheek.ui.photo.pager;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.dorvira.cheek.ui.base.BaseFragment_ViewBinding;
import com.sweetselfie.arfilter.R;

public class PhotoHolderFragment_ViewBinding extends BaseFragment_ViewBinding {
  private PhotoHolderFragment target;

  public PhotoHolderFragment_ViewBinding(PhotoHolderFragment target, View source) {
    super(target, source.getContext());

    this.target = target;

    // findRequiredViewAsType throws if an id is missing or has another type, so the layout must
    // contain all three views.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.photo_photo_image, "field 'imageView'", ImageView.class);
    target.invalidText = Utils.findRequiredViewAsType(source, R.id.photo_invalid_text, "field 'invalidText'", TextView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.photo_holder_progress, "field 'progress'", ImageView.class);
    Context context = source.getContext();
    target.errorBackGroundColor = ContextCompat.getColor(context, R.color.background_no_image);
    target.errorDrawable = ContextCompat.getDrawable(context, R.drawable.ic_no_image);
  }

  @Override
  public void unbind() {
    PhotoHolderFragment target = this.target;
    // The first unbind clears target, so a second call throws.
    if (target == null) { throw new IllegalStateException("Bindings already cleared."); }
    this.target = null;

    target.imageView = null;
    target.invalidText = null;
    target.progress = null;

    super.unbind();
  }
}
