/*
 * On a click of the aspect-ratio icon, posts a frame CameraEvent through SharedInstances. It then
 * has the fragment redraw that icon from the ratio the camera model holds at that moment.
 */
package com.dorvira.cheek.ui.home.top;

import android.view.View;

import com.dorvira.cheek.ui.home.camera.CameraEvent;
import com.dorvira.cheek.util.SharedInstances;

final class AspectRatioClickListener implements View.OnClickListener {

    private final TopMenuFragment fragment;

    private AspectRatioClickListener(TopMenuFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(TopMenuFragment fragment) {
        return new AspectRatioClickListener(fragment); }

    @Override
    public void onClick(View v) {
        SharedInstances.getInstance().post(new CameraEvent(CameraEvent.CameraEventType.frame));
        fragment.updateAspectRatioIcon();
    }
}
