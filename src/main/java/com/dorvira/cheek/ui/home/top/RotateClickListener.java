/*
 * Posts a cameraSwitch CameraEvent for each click on the rotate button. One shared instance serves
 * every caller, since the listener holds no state and needs no fragment.
 */
package com.dorvira.cheek.ui.home.top;

import android.view.View;

import com.dorvira.cheek.ui.home.camera.CameraEvent;
import com.dorvira.cheek.util.SharedInstances;

final class RotateClickListener implements View.OnClickListener {
    private static final RotateClickListener INSTANCE = new RotateClickListener();

    private RotateClickListener() { }

    public static View.OnClickListener getInstance() {
        return INSTANCE; }

    @Override
    public void onClick(View v) {
        SharedInstances.getInstance().post(new CameraEvent(CameraEvent.CameraEventType.cameraSwitch));
    }
}
