/*
 * Fills a FolderHolder's fields from its row view. It finds the container, image, name and count
 * views, failing if any is missing or of the wrong type. It also reads the no-image background
 * colour and placeholder drawable through ContextCompat.
 */
package com.dorvira.cheek.ui.gallery.folder_refac;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvira.cheek.ui.common.CharacterWrapTextView;
import com.sweetselfie.arfilter.R;

public class FolderAdapter$FolderHolder_ViewBinding implements Unbinder {
  private FolderAdapter.FolderHolder target;

  public FolderAdapter$FolderHolder_ViewBinding(FolderAdapter.FolderHolder target, View source) {
    this.target = target;

    target.container = Utils.findRequiredView(source, R.id.gallery_holder_container, "field 'container'");
    target.folderImage = Utils.findRequiredViewAsType(source, R.id.gallery_folder_image, "field 'folderImage'", ImageView.class);
    target.folderName = Utils.findRequiredViewAsType(source, R.id.gallery_folder_name, "field 'folderName'", CharacterWrapTextView.class);
    target.folderNumber = Utils.findRequiredViewAsType(source, R.id.gallery_folder_number, "field 'folderNumber'", TextView.class);

    Context context = source.getContext();
    // ContextCompat resolves the colour and drawable for the row's own context and theme.
    target.errorBackGroundColor = ContextCompat.getColor(context, R.color.background_no_image);
    target.errorDrawable = ContextCompat.getDrawable(context, R.drawable.ic_thumb_no_img);
  }

  @Override
  public void unbind() {
    FolderAdapter.FolderHolder target = this.target;
    // Throws on a second call, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the views are released; the colour and drawable stay on the holder.
    target.container = null;
    target.folderImage = null;
    target.folderName = null;
    target.folderNumber = null;
  }
}
