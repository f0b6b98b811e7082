/*
 * Fills GalleryActivity's bound fields. The constructor looks up the three FrameLayout containers
 * and the root view in source and fails if any is missing or of the wrong type. It also reads the
 * animation duration and the load-error string from resources.
 */
package com.dorvira.cheek.ui.gallery;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sweetselfie.arfilter.R;

public class GalleryActivity_ViewBinding implements Unbinder {
  private GalleryActivity target;

  public GalleryActivity_ViewBinding(GalleryActivity target, View source) {
    this.target = target;

    target.galleryContainer = Utils.findRequiredViewAsType(source, R.id.gallery_thumbnail_container, "field 'galleryContainer'", FrameLayout.class);
    target.folderContainer = Utils.findRequiredViewAsType(source, R.id.gallery_folder_container, "field 'folderContainer'", FrameLayout.class);
    target.menuContainer = Utils.findRequiredViewAsType(source, R.id.gallery_top_menu_container, "field 'menuContainer'", FrameLayout.class);
    target.rootView = Utils.findRequiredView(source, R.id.gallery_root_view, "field 'rootView'");

    Context context = source.getContext();
    Resources res = context.getResources();
    target.animDuration = res.getInteger(R.integer.base_view_anim_duration);
    target.loadErrorMsg = res.getString(R.string.error_load_picture);
  }

  @Override
  public void unbind() {
    GalleryActivity target = this.target;
    // A second call throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the view fields are cleared; animDuration and loadErrorMsg keep their values.
    target.galleryContainer = null;
    target.folderContainer = null;
    target.menuContainer = null;
    target.rootView = null;
  }
}
