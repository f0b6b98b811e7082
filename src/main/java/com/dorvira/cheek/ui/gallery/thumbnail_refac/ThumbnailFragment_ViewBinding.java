/*
 * Connects ThumbnailFragment's recyclerView and shadow fields to the views in its layout and
 * clears them again on unbind. A required view missing from the layout makes construction throw,
 * with the field name in the message.
 */
package com.dorvira.cheek.ui.gallery.thumbnail_refac;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.dorvira.cheek.ui.base.BaseFragment_ViewBinding;
import com.sweetselfie.arfilter.R;

public class ThumbnailFragment_ViewBinding extends BaseFragment_ViewBinding {
  private ThumbnailFragment target;

  public ThumbnailFragment_ViewBinding(ThumbnailFragment target, View source) {
    super(target, source.getContext());
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.gallery_thumbnail_recycler, "field 'recyclerView'", RecyclerView.class);
    target.shadow = Utils.findRequiredView(source, R.id.gallery_thumbnail_shadow, "field 'shadow'");
  }

  @Override
  public void unbind() {
    ThumbnailFragment target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.shadow = null;

    super.unbind();
  }
}
