/*
 * Binds FolderFragment's RecyclerView on top of the base fragment binding and clears it again on
 * unbind.
 */
package com.dorvira.cheek.ui.gallery.folder_refac;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.dorvira.cheek.ui.base.BaseFragment_ViewBinding;
import com.sweetselfie.arfilter.R;

public class FolderFragment_ViewBinding extends BaseFragment_ViewBinding {
  private FolderFragment target;

  public FolderFragment_ViewBinding(FolderFragment target, View source) {
    super(target, source.getContext());
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.gallery_folder_recycler, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FolderFragment target = this.target;
    // Throws on a second call. The superclass unbind runs only after this class clears its own
    // field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    super.unbind();
  }
}
