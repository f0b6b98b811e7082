/*
 * Tells the UI when settings were applied, failed with a message, or reset.
 */
package com.dorvira.camera_common.camera;

public interface CameraSettingListener {

    void onSettingsApplied();

    void onSettingsFailed(String message);

    void onSettingsReset();

}
