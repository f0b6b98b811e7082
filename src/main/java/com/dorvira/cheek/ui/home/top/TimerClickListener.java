/*
 * On a click of the timer icon, posts a timer CameraEvent through SharedInstances. It then has the
 * fragment redraw the timer icon from the camera model's current timer index.
 */
package com.dorvira.cheek.ui.home.top;

import android.view.View;

import com.dorvira.cheek.ui.home.camera.CameraEvent;
import com.dorvira.cheek.util.SharedInstances;

final class TimerClickListener implements View.OnClickListener {

    private final TopMenuFragment fragment;

    private TimerClickListener(TopMenuFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(TopMenuFragment fragment) {
        return new TimerClickListener(fragment);
    }

    @Override
    public void onClick(View v) {
        SharedInstances.getInstance().post(new CameraEvent(CameraEvent.CameraEventType.timer));
        fragment.updateTimerIcon();
    }
}
