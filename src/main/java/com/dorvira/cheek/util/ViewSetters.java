/*
 * ButterKnife Setter instances that set a value on each view in a list when passed to
 * ButterKnife.apply. The index argument is ignored, so every view gets the same value.
 */
package com.dorvira.cheek.util;

import android.view.View;

import butterknife.ButterKnife;

import java.util.List;

public class ViewSetters {

    public static final ButterKnife.Setter<View, Integer> visibilitySetter = new ButterKnife.Setter<View, Integer>() {
        @Override
        public void set(View view, Integer visibility, int index) {
            view.setVisibility(visibility);
        }
    };

    public static final ButterKnife.Setter<View, Boolean> enabledSetter = new ButterKnife.Setter<View, Boolean>() {
        @Override
        public void set(View view, Boolean enabled, int index) {
            view.setEnabled(enabled);
        }
    };

    /**
     * Enabled views are drawn at full opacity and disabled ones at 0.4, so the disabled state can
     * be seen.
     */
    public static final ButterKnife.Setter<View, Boolean> enabledAlphaSetter = new ButterKnife.Setter<View, Boolean>() {
        @Override
        public void set(View view, Boolean enabled, int index) {
            view.setEnabled(enabled);
            if (enabled) {
                view.setAlpha(1.0F);
            } else {
                view.setAlpha(0.4F);
            }
        }
    };

    // Expects [rotation (Float), duration (Integer)]
    public static final ButterKnife.Setter<View, List<Object>> rotationSetter = new ButterKnife.Setter<View, List<Object>>() {
        @Override
        public void set(View view, List<Object> parameters, int index) {
            // The casts throw if the list holds other types or fewer than two items. For example,
            // [90f, 300] turns the view to an absolute 90 degrees over 300 ms, starting from its
            // current rotation.
            float rotation = (Float) parameters.get(0);
            int duration = (Integer) parameters.get(1);
            view.animate().rotation(rotation).setDuration(duration).start();
        }
    };
}
