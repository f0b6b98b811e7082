/*
 * Looks up the four views of TopMenuFragment's layout by id and assigns them to its public fields.
 * unbind nulls those fields before the base class releases its own bindings. A required view that
 * is missing, or a title or arrow of the wrong type, makes construction throw.
 */
package com.dorvira.cheek.ui.gallery.top;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.dorvira.cheek.ui.base.BaseFragment_ViewBinding;
import com.sweetselfie.arfilter.R;

public class TopMenuFragment_ViewBinding extends BaseFragment_ViewBinding {
  private TopMenuFragment target;

  public TopMenuFragment_ViewBinding(TopMenuFragment target, View source) {
    super(target, source.getContext());
    this.target = target;

    target.folderButton = Utils.findRequiredView(source, R.id.gallery_top_folder, "field 'folderButton'");
    target.title = Utils.findRequiredViewAsType(source, R.id.gallery_top_title, "field 'title'", TextView.class);
    target.arrow = Utils.findRequiredViewAsType(source, R.id.gallery_top_arrow, "field 'arrow'", ImageView.class);
    target.close = Utils.findRequiredView(source, R.id.gallery_top_close, "field 'close'");
  }

  @Override
  public void unbind() {
    TopMenuFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means any later unbind call fails the check above.
    this.target = null;

    target.folderButton = null;
    target.title = null;
    target.arrow = null;
    target.close = null;

    super.unbind();
  }
}
