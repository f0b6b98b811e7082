/*
 * Fills TopMenuFragment's view fields from a root view and its resource fields from that view's
 * Context, then clears the views again in unbind. The constructor first passes the target and the
 * context to BaseFragment_ViewBinding, and unbind calls the base unbind last. Only one unbind is
 * allowed per instance, and after it the fragment's eight view fields are null.
 */
package com.dorvira.cheek.ui.home.top;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import com.dorvira.cheek.ui.base.BaseFragment_ViewBinding;
import com.ssomai.android.scalablelayout.ScalableLayout;
import com.sweetselfie.arfilter.R;

public class TopMenuFragment_ViewBinding extends BaseFragment_ViewBinding {
    private TopMenuFragment target;

    public TopMenuFragment_ViewBinding(TopMenuFragment target, View source) {
        super(target, source.getContext());

        this.target = target;

        // findRequiredViewAsType looks up each id under source and casts the view to the given
        // class. If a view is missing, the quoted text names the field in the thrown error.
        target.moreMenuContainer = Utils.findRequiredViewAsType(source, R.id.top_more_menu_container, "field 'moreMenuContainer'", ScalableLayout.class);
        target.aspectRatio = Utils.findRequiredViewAsType(source, R.id.more_menu_image_aspect_ratio, "field 'aspectRatio'", ImageView.class);
        target.timer = Utils.findRequiredViewAsType(source, R.id.more_menu_image_timer, "field 'timer'", ImageView.class);
        target.brightness = Utils.findRequiredViewAsType(source, R.id.more_menu_image_brightness, "field 'brightness'", ImageView.class);
        target.touchshot = Utils.findRequiredViewAsType(source, R.id.more_menu_image_touchshot, "field 'touchshot'", ImageView.class);
        target.settings = Utils.findRequiredViewAsType(source, R.id.more_menu_image_settings, "field 'settings'", ImageView.class);
        target.more = Utils.findRequiredViewAsType(source, R.id.home_image_more, "field 'more'", ImageView.class);
        target.rotate = Utils.findRequiredViewAsType(source, R.id.home_image_rotate, "field 'rotate'", ImageView.class);

        // Resources
        Context context = source.getContext();
        Resources resources = context.getResources();
        // Context and Resources both come from the root view. The float is read from a dimension
        // resource and the two counts from integer resources.
        target.moreMenuContainerOriginWidth = Utils.getFloat(context, R.dimen.menu_more_width);
        target.moreMenuContainerResizeDuration = resources.getInteger(R.integer.base_resize_anim_duration);
        target.enableDelay = resources.getInteger(R.integer.base_btn_enable_delay);
    }

    @Override
    public void unbind() {
        TopMenuFragment target = this.target;
        // target is cleared before the views are, so a second unbind throws IllegalStateException
        // instead of running again. Only the eight views are nulled; the resource fields keep
        // their values.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.moreMenuContainer = null;
        target.aspectRatio = null;
        target.timer = null;
        target.brightness = null;
        target.touchshot = null;
        target.settings = null;
        target.more = null;
        target.rotate = null;
        super.unbind();
    }
}
