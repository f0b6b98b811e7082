/*
 * Camera preferences kept as public fields, with defaults taken from CameraTypes values.
 * ConfigStore reads and writes every declared field by reflection, so each field name is a JSON
 * key. Public access lets the reflective get and set succeed, and adding a field adds a persisted
 * key.
 */
package com.dorvira.camera_common.settings;

import com.dorvira.camera_common.camera.CameraTypes;

public class CameraSettings extends SettingsMarker {
    public int facing = CameraTypes.LensFacing.BACK.getValue();
    public int ratio = CameraTypes.AspectRatio.ratio_full.getIndex();
    public int exposureMode = CameraTypes.Quality.NORMAL.getValue();
    public boolean enabled = CameraTypes.Toggle.FALSE.getValue();
    public int timerMode = CameraTypes.Brightness.DEFAULT.getValue();
    public String label = "default";

    public CameraSettings() {
    }

    public int getFacing() {
        return facing;
    }

    public void setFacing(int facing) {
        this.facing = facing;
    }

    public int getRatio() {
        return ratio;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    public int getExposureMode() {
        return exposureMode;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setTimerMode(int timerMode) {
        this.timerMode = timerMode;
    }

    public int getTimerMode() {
        return timerMode;
    }
}
