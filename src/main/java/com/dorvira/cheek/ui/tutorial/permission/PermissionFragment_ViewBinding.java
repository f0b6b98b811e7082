/*
 * Binds PermissionFragment to its layout and resources. It finds the list view, hooks the agree
 * button to onClick, and copies a colour, two icons and six strings from the context's resources
 * into the fragment's fields. The base binding is built first with the same target and context.
 * unbind clears this class's own field and listener before calling the base unbind.
 */
package com.dorvira.cheek.ui.tutorial.permission;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ListView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvira.cheek.ui.base.BaseFragment_ViewBinding;
import com.sweetselfie.arfilter.R;

public class PermissionFragment_ViewBinding extends BaseFragment_ViewBinding {
  private PermissionFragment target;

  private View agreeButtonView;

  @UiThread
  public PermissionFragment_ViewBinding(final PermissionFragment target, View source) {
    super(target, source.getContext());

    this.target = target;

    View view;
    target.listView = Utils.findRequiredViewAsType(source, R.id.tutorial_permission_elv_contents, "field 'listView'", ListView.class);
    view = Utils.findRequiredView(source, R.id.tutorial_permission_btn_agree, "method 'onClick'");
    agreeButtonView = view;
    // The debouncing listener ignores a click that arrives before the previous one has been
    // handled, so rapid taps on agree do not start several permission requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    Context context = source.getContext();
    Resources res = context.getResources();
    // Resource values are read once here. A later configuration change does not refresh them
    // unless binding runs again.
    target.btnColor = ContextCompat.getColor(context, R.color.authPopupButton);
    target.iconCamera = ContextCompat.getDrawable(context, R.drawable.ic_auth_request_camera);
    target.iconStorage = ContextCompat.getDrawable(context, R.drawable.ic_auth_request_storage);
    target.strCamera = res.getString(R.string.camera);
    target.strSave = res.getString(R.string.save);
    target.strCameraDesc = res.getString(R.string.permission_rational_camera);
    target.strSaveDesc = res.getString(R.string.permission_rational_storage);
    target.settingBtnStr = res.getString(R.string.setting);
    target.negativeBtnStr = res.getString(R.string.negative);
  }

  @Override
  @CallSuper
  public void unbind() {
    PermissionFragment target = this.target;
    // Calling unbind twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;

    agreeButtonView.setOnClickListener(null);
    agreeButtonView = null;

    // The base unbind runs last, after this class's own field and listener are cleared.
    super.unbind();
  }
}
