/*
 * Reads the flags of the camera model from App into the switches, then writes each toggle straight
 * back through the matching setter. Nothing is persisted per toggle; onPause writes the whole
 * model at once. The save-location switch ties into the base activity's permission callbacks:
 * granting records the gps agreement and refreshes the location tracker, while denial turns both
 * the model flag and the switch back off.
 */
package com.dorvira.cheek.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CompoundButton;

import com.dorvira.cheek.App;
import com.dorvira.cheek.constants.PermissionConstants;
import com.dorvira.cheek.model.Config;
import com.dorvira.cheek.model.UserAgree;
import com.dorvira.cheek.ui.base.BaseActivity;
import com.dorvira.cheek.util.PermissionHelper;
import com.sweetselfie.arfilter.R;

import java.util.ArrayList;

/**
 * One switch per option of the camera model. A change is set on the model at once; the model is
 * saved to the preferences when the screen leaves. Saving the location asks for its permissions.
 */
public class SettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    private static final String TAG = SettingActivity.class.getSimpleName();

    public static Intent newIntent(Context context) {
        return new Intent(context, SettingActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Config model = App.getCameraModel();
        setupSwitch(R.id.setting_show_taken_picture, model.isShowTakenPicture());
        setupSwitch(R.id.setting_save_as_mirror_mode, model.isSaveAsMirrorMode());
        setupSwitch(R.id.setting_save_location, model.isSaveLocation());
        setupSwitch(R.id.setting_add_watermark, model.isAddWatermark());
        setupSwitch(R.id.setting_disable_shutter_sound, model.isDisableShutterSound());
        setupSwitch(R.id.setting_use_touchshot, model.isUseTouchshot());
        setupSwitch(R.id.setting_use_brightness_control, model.isUseBrightnessControl());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs on every pause, including when the screen only goes to the background, so any
        // toggles made so far are written even if the user comes back.
        App.getCameraModel().saveToPreferences();
    }

    /**
     * The checked state is set before the listener is attached, so loading the stored value does
     * not call onCheckedChanged and re-set the model.
     */
    private void setupSwitch(int id, boolean value) {
        CompoundButton view = findViewById(id);
        view.setChecked(value);
        view.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        Config model = App.getCameraModel();
        // Each switch id maps to one setter; an id not listed here changes nothing.
        switch (button.getId()) {
            case R.id.setting_show_taken_picture:
                model.setShowTakenPicture(checked);
                break;
            case R.id.setting_save_as_mirror_mode:
                model.setSaveAsMirrorMode(checked);
                break;
            case R.id.setting_save_location:
                model.setSaveLocation(checked);
                if (checked) {
                    // The model flag is already true before the permission answer arrives;
                    // onPermissionDenied undoes it if the permissions are refused.
                    PermissionHelper.requestActivityPermissions(this, PermissionConstants.LOCATION_PERMISSIONS).check();
                } else {
                    // Switching location off asks for nothing and only refreshes the tracker.
                    App.getLocationTracker().refreshLocation();
                }
                break;
            case R.id.setting_add_watermark:
                model.setAddWatermark(checked);
                break;
            case R.id.setting_disable_shutter_sound:
                model.setDisableShutterSound(checked);
                break;
            case R.id.setting_use_touchshot:
                model.setUseTouchshot(checked);
                break;
            case R.id.setting_use_brightness_control:
                model.setUseBrightnessControl(checked);
                break;
        }
    }

    /** The location permissions for the save-location option: the tracker starts at once. */
    @Override
    public void onPermissionGranted() {
        // The agreement is recorded before the refresh, so the refresh runs with it already set.
        App.getAgreementInfo().setAgreement(UserAgree.AgreeType.gps, true);
        App.getLocationTracker().refreshLocation();
    }

    /** Without them the option goes back off. */
    @Override
    public void onPermissionDenied(ArrayList<String> deniedPermissions) {
        // The switch below still has this activity as its listener, so unchecking it calls
        // onCheckedChanged, which clears the flag again and refreshes the tracker.
        App.getCameraModel().setSaveLocation(false);
        ((CompoundButton) findViewById(R.id.setting_save_location)).setChecked(false);
    }
}
