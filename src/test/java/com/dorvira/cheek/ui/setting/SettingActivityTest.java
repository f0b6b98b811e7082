package com.dorvira.cheek.ui.setting;

import static org.junit.Assert.assertEquals;

import android.widget.CompoundButton;

import com.dorvira.cheek.App;
import com.dorvira.cheek.model.Config;
import com.sweetselfie.arfilter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private static final int[] SWITCHES = {
            R.id.setting_show_taken_picture, R.id.setting_save_as_mirror_mode, R.id.setting_save_location,
            R.id.setting_add_watermark, R.id.setting_disable_shutter_sound, R.id.setting_use_touchshot,
            R.id.setting_use_brightness_control};

    private static boolean[] options(Config model) {
        return new boolean[]{model.isShowTakenPicture(), model.isSaveAsMirrorMode(), model.isSaveLocation(),
                model.isAddWatermark(), model.isDisableShutterSound(), model.isUseTouchshot(),
                model.isUseBrightnessControl()};
    }

    @Test
    public void showsTheDefaultsAndKeepsEachToggle() {
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity activity = controller.get();

        // First start: mirror mode, watermark and silent shutter on, the rest off.
        boolean[] defaults = {false, true, false, true, true, false, false};
        for (int i = 0; i < SWITCHES.length; i++) {
            assertEquals(defaults[i], ((CompoundButton) activity.findViewById(SWITCHES[i])).isChecked());
        }

        for (int id : SWITCHES) {
            ((CompoundButton) activity.findViewById(id)).toggle();
        }
        boolean[] toggled = options(App.getCameraModel());
        for (int i = 0; i < SWITCHES.length; i++) {
            assertEquals(!defaults[i], toggled[i]);
        }

        // Leaving the screen saves the model; a new load from the preferences sees every change.
        controller.pause().stop().destroy();
        Config loaded = Config.builder().build();
        loaded.loadFromPreferences();
        boolean[] reloaded = options(loaded);
        for (int i = 0; i < SWITCHES.length; i++) {
            assertEquals(!defaults[i], reloaded[i]);
        }
    }
}
