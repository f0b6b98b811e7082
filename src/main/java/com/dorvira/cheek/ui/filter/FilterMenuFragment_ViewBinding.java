/*
 * Binds the filter menu layout to a FilterMenuFragment. The constructor looks up each view by id
 * and stores it in the fragment's fields, routes taps on the five slider images to
 * onSliderImageClick, and reads five dimension resources into float fields. The slider arrays
 * share one order (filter, eye, lip, cheek, skin), so a single index picks the matching container,
 * image, touch area and seek bar. unbind reverses the constructor by clearing the fragment's view
 * fields and the click listeners, and it may run only once per binding.
 */
package com.dorvira.cheek.ui.filter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.dorvira.cheek.ui.base.BaseFragment_ViewBinding;
import com.ssomai.android.scalablelayout.ScalableLayout;
import com.sweetselfie.arfilter.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FilterMenuFragment_ViewBinding extends BaseFragment_ViewBinding {
    private FilterMenuFragment target;

    /**
     * Kept only so unbind can detach the click listeners from these five images; the fragment
     * reaches the same views through sliderImageViews.
     */
    private View filterMenuSliderImage;
    private View eyeMenuSliderImage;
    private View lipMenuSliderImage;
    private View cheekMenuSliderImage;
    private View skinMenuSliderImage;

    public FilterMenuFragment_ViewBinding(final FilterMenuFragment target, View source) {
        // The base binding receives the fragment and context before any of this class's lookups
        // run.
        super(target, source.getContext());

        // Held until unbind, which nulls it and uses that null to detect a second call.
        this.target = target;

        // A required lookup throws if the id is missing from source or the view is not of the
        // given class; the quoted text names the field in that error.
        target.filterSliderContainer = Utils.findRequiredViewAsType(source, R.id.filter_slider_container, "field 'filterSliderContainer'", ScalableLayout.class);
        target.filterSliderLayout = Utils.findRequiredViewAsType(source, R.id.filter_slider_layout, "field 'filterSliderLayout'", LinearLayout.class);
        target.recyclerContainer = Utils.findRequiredViewAsType(source, R.id.filter_menu_recycler_container, "field 'recyclerContainer'", ScalableLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.filter_menu_recycler, "field 'recyclerView'", RecyclerView.class);

        // All five image listeners call the same onSliderImageClick, so the handler must tell the
        // images apart by the view it receives.
        View view = Utils.findRequiredView(source, R.id.filter_menu_slider_image, "method 'onSliderImageClick'");
        filterMenuSliderImage = view;
        // The debouncing listener drops further clicks until the main thread re-enables it, so a
        // rapid double tap reaches the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSliderImageClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.eye_menu_slider_image, "method 'onSliderImageClick'");
        eyeMenuSliderImage = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSliderImageClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.lip_menu_slider_image, "method 'onSliderImageClick'");
        lipMenuSliderImage = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSliderImageClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.cheek_menu_slider_image, "method 'onSliderImageClick'");
        cheekMenuSliderImage = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSliderImageClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.skin_menu_slider_image, "method 'onSliderImageClick'");
        skinMenuSliderImage = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSliderImageClick(p0);
            }
        });

        // The order fixed here is matched by the next three arrays: index 0 filter, 1 eye, 2 lip,
        // 3 cheek, 4 skin. The images bound for clicks above are looked up again here as
        // ImageViews.
        target.sliderContainers = Utils.arrayOf(new ScalableLayout[]{Utils.findRequiredViewAsType(source, R.id.filter_menu_slider_container, "field 'sliderContainers'", ScalableLayout.class), Utils.findRequiredViewAsType(source, R.id.eye_menu_slider_container, "field 'sliderContainers'", ScalableLayout.class), Utils.findRequiredViewAsType(source, R.id.lip_menu_slider_container, "field 'sliderContainers'", ScalableLayout.class), Utils.findRequiredViewAsType(source, R.id.cheek_menu_slider_container, "field 'sliderContainers'", ScalableLayout.class), Utils.findRequiredViewAsType(source, R.id.skin_menu_slider_container, "field 'sliderContainers'", ScalableLayout.class)});
        target.sliderImageViews = Utils.arrayOf(new ImageView[]{Utils.findRequiredViewAsType(source, R.id.filter_menu_slider_image, "field 'sliderImageViews'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.eye_menu_slider_image, "field 'sliderImageViews'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.lip_menu_slider_image, "field 'sliderImageViews'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.cheek_menu_slider_image, "field 'sliderImageViews'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.skin_menu_slider_image, "field 'sliderImageViews'", ImageView.class)});
        target.sliderExpandTouchAreas = Utils.arrayOf(new FrameLayout[]{Utils.findRequiredViewAsType(source, R.id.filter_menu_slider_expand_touch_area, "field 'sliderExpandTouchAreas'", FrameLayout.class), Utils.findRequiredViewAsType(source, R.id.eye_menu_slider_expand_touch_area, "field 'sliderExpandTouchAreas'", FrameLayout.class), Utils.findRequiredViewAsType(source, R.id.lip_menu_slider_expand_touch_area, "field 'sliderExpandTouchAreas'", FrameLayout.class), Utils.findRequiredViewAsType(source, R.id.cheek_menu_slider_expand_touch_area, "field 'sliderExpandTouchAreas'", FrameLayout.class), Utils.findRequiredViewAsType(source, R.id.skin_menu_slider_expand_touch_area, "field 'sliderExpandTouchAreas'", FrameLayout.class)});
        // The seek bars follow the same order, so menuSliders[2] is the lip slider belonging to
        // sliderContainers[2] and sliderExpandTouchAreas[2].
        target.menuSliders = Utils.arrayOf(new SeekBar[]{Utils.findRequiredViewAsType(source, R.id.filter_menu_slider, "field 'menuSliders'", SeekBar.class), Utils.findRequiredViewAsType(source, R.id.eye_menu_slider, "field 'menuSliders'", SeekBar.class), Utils.findRequiredViewAsType(source, R.id.lip_menu_slider, "field 'menuSliders'", SeekBar.class), Utils.findRequiredViewAsType(source, R.id.cheek_menu_slider, "field 'menuSliders'", SeekBar.class), Utils.findRequiredViewAsType(source, R.id.skin_menu_slider, "field 'menuSliders'", SeekBar.class)});

        Context context = source.getContext();

        // Each dimension resource is read as a float into the fragment. These are primitives, so
        // unbind leaves them set.
        target.recyclerContainerDimen = Utils.getFloat(context, R.dimen.filter_menu_recycler_container_height);
        target.standardDimen = Utils.getFloat(context, R.dimen.filter_menu_recycler_standard_height);
        target.recyclerPaddingDimen = Utils.getFloat(context, R.dimen.filter_menu_padding);
        target.sliderContainerWidth = Utils.getFloat(context, R.dimen.filter_slider_container_min_width);
        target.selectedSliderContainerWidth = Utils.getFloat(context, R.dimen.filter_slider_container_max_width);
    }

    @Override
    public void unbind() {
        FilterMenuFragment target = this.target;
        // The target is cleared on the first call, so a second unbind throws instead of touching
        // the views again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, the fragment's view fields are null, and any code that reads them after
        // unbind must expect that.
        target.filterSliderContainer = null;
        target.filterSliderLayout = null;
        target.recyclerContainer = null;
        target.recyclerView = null;
        target.sliderContainers = null;
        target.sliderImageViews = null;
        target.sliderExpandTouchAreas = null;
        target.menuSliders = null;

        // The anonymous listeners hold the fragment through target, so they are removed before the
        // references are dropped.
        filterMenuSliderImage.setOnClickListener(null);
        filterMenuSliderImage = null;
        eyeMenuSliderImage.setOnClickListener(null);
        eyeMenuSliderImage = null;
        lipMenuSliderImage.setOnClickListener(null);
        lipMenuSliderImage = null;
        cheekMenuSliderImage.setOnClickListener(null);
        cheekMenuSliderImage = null;
        skinMenuSliderImage.setOnClickListener(null);
        skinMenuSliderImage = null;

        // The base class releases its own bindings last.
        super.unbind();
    }
}
