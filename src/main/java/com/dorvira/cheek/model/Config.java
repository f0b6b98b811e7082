/*
 * Holds the camera settings as one Lombok-built model: the boolean and int setters turn UI values
 * into mode enums, and the aspect-ratio queries read the ratio index from the wrapped
 * CameraSettings. apply() passes those CameraSettings to the ConfigStore. Only the toggle flags
 * and lastNoticeCheckedTime go through the "SettingInfo" SharedPreferences, via saveToPreferences
 * and loadFromPreferences, which use the same keys. Flash, timer, grid, lens, focus and exposure
 * are not persisted by this class.
 */
package com.dorvira.cheek.model;

import android.content.SharedPreferences;

import com.dorvira.camera_common.camera.CameraTypes;
import com.dorvira.camera_common.settings.CameraSettings;
import com.dorvira.camera_common.settings.ConfigStore;
import com.dorvira.camera_common.util.PreferenceUtil;
import com.dorvira.cheek.App;
import com.dorvira.cheek.constants.PermissionConstants;

import lombok.Builder;
import lombok.Data;

@Data
@Builder
public class Config {
    private static final String TAG = Config.class.getSimpleName();
    /**
     * Resolved once when the class is first initialised, so App.getAppContext() must already
     * return a context by then.
     */
    private static final SharedPreferences preferences = PreferenceUtil.getSharedPreferences(App.getAppContext(), "SettingInfo");

    private CameraSettings cameraConfig;
    private ConfigStore configManager;
    private PermissionConstants.FlashMode flash;
    private PermissionConstants.TimerMode timerIndex;
    private PermissionConstants.GridMode grid;
    private PermissionConstants.LensFacing lensFacing;
    private PermissionConstants.FocusMode focus;
    private int exposure;
    private boolean showTakenPicture;
    private boolean saveAsMirrorMode;
    private boolean saveLocation;
    private boolean addWatermark;
    private boolean disableShutterSound;
    private boolean useTouchshot;
    private boolean useBrightnessControl;
    private long lastNoticeCheckedTime;

    public static ConfigBuilder builder() {
        return new ConfigBuilder();
    }

    /**
     * An alias for builder(); each call returns a new, independent ConfigBuilder.
     */
    public static ConfigBuilder newBuilder() {
        return builder();
    }

    public void setFlash(boolean value) {
        flash = value ? PermissionConstants.FlashMode.ON : PermissionConstants.FlashMode.OFF;
    }

    /**
     * Indexes 0 to 3 map to OFF, s3, s5 and s10. Any other index leaves timerIndex as it was, so 4
     * keeps the previous mode.
     */
    public void setTimerIndex(int index) {
        switch (index) {
            case 0: timerIndex = PermissionConstants.TimerMode.OFF; break;
            case 1: timerIndex = PermissionConstants.TimerMode.s3; break;
            case 2: timerIndex = PermissionConstants.TimerMode.s5; break;
            case 3: timerIndex = PermissionConstants.TimerMode.s10; break;
            default: break;
        }
    }

    public void setGrid(boolean value) {
        grid = value ? PermissionConstants.GridMode.ON : PermissionConstants.GridMode.OFF;
    }

    /**
     * Only the value of CameraTypes BACK maps to Back. Every other int, including unknown ones,
     * becomes Front.
     */
    public void setLensFacing(int value) {
        lensFacing = (value == CameraTypes.LensFacing.BACK.getValue()) ? PermissionConstants.LensFacing.Back : PermissionConstants.LensFacing.Front;
    }

    /**
     * true selects Center and false selects Non_center.
     */
    public void setFocus(boolean value) {
        focus = value ? PermissionConstants.FocusMode.Center : PermissionConstants.FocusMode.Non_center;
    }

    /**
     * Converts the stored ratio index on every call, so cameraConfig must be set first. The two
     * checks below do the same conversion.
     */
    public CameraTypes.AspectRatio getAspectRatio() {
        return CameraTypes.AspectRatio.fromIndex(cameraConfig.getRatio());
    }

    public boolean isRatio3to4() {
        return CameraTypes.AspectRatio.fromIndex(cameraConfig.getRatio()) == CameraTypes.AspectRatio.ratio_3_4;
    }

    public boolean isRatio1to1() {
        return CameraTypes.AspectRatio.fromIndex(cameraConfig.getRatio()) == CameraTypes.AspectRatio.ratio_1_1;
    }

    /**
     * Needs both configManager and cameraConfig to be non-null.
     */
    public void apply() {
        configManager.register(cameraConfig);
    }

    public void saveToPreferences() {
        PreferenceUtil.putValue(preferences, "showTakenPicture", showTakenPicture, Boolean.class);
        PreferenceUtil.putValue(preferences, "saveAsMirrorMode", saveAsMirrorMode, Boolean.class);
        PreferenceUtil.putValue(preferences, "saveLocation", saveLocation, Boolean.class);
        PreferenceUtil.putValue(preferences, "addWatermark", addWatermark, Boolean.class);
        PreferenceUtil.putValue(preferences, "disableShutterSound", disableShutterSound, Boolean.class);
        PreferenceUtil.putValue(preferences, "useBrightnessControl", useBrightnessControl, Boolean.class);
        PreferenceUtil.putValue(preferences, "useTouchshot", useTouchshot, Boolean.class);
        // Stored as a Long, so it must be read back with getLong, as loadFromPreferences does.
        PreferenceUtil.putValue(preferences, "lastNoticeCheckedTime", lastNoticeCheckedTime, Long.class);
    }

    /**
     * The defaults apply when a key was never saved. Mirror mode, watermark and the disabled
     * shutter sound start on, the other toggles start off, and the notice time starts at 0.
     */
    public void loadFromPreferences() {
        showTakenPicture = preferences.getBoolean("showTakenPicture", false);
        saveAsMirrorMode = preferences.getBoolean("saveAsMirrorMode", true);
        saveLocation = preferences.getBoolean("saveLocation", false);
        addWatermark = preferences.getBoolean("addWatermark", true);
        disableShutterSound = preferences.getBoolean("disableShutterSound", true);
        useBrightnessControl = preferences.getBoolean("useBrightnessControl", false);
        useTouchshot = preferences.getBoolean("useTouchshot", false);
        lastNoticeCheckedTime = preferences.getLong("lastNoticeCheckedTime", 0L);
    }
}
