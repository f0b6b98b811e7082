/*
 * Goes from the camera screen's top menu into SettingActivity and checks its seven switches
 * against the Config model. It covers first-start defaults, the location switch needing location
 * permissions, flipping every switch, persistence through the preferences, and how the home
 * screen's top menu looks afterwards. SWITCHES, options and the expected arrays list the same
 * settings in the same order, so index i means one setting in all of them.
 */
package com.dorvira.cheek.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.dorvira.cheek.App;
import com.dorvira.cheek.constants.PermissionConstants;
import com.dorvira.cheek.model.Config;
import com.dorvira.cheek.model.UserAgree;
import com.dorvira.cheek.ui.home.HomeActivity;
import com.dorvira.cheek.ui.home.top.TopMenuFragment;
import com.sweetselfie.arfilter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * Order must match options() and the expected arrays in the test.
     */
    private static final int[] SWITCHES = {
            R.id.setting_show_taken_picture, R.id.setting_save_as_mirror_mode, R.id.setting_save_location,
            R.id.setting_add_watermark, R.id.setting_disable_shutter_sound, R.id.setting_use_touchshot,
            R.id.setting_use_brightness_control};

    private static boolean[] options(Config model) {
        // Reads the model's seven flags in SWITCHES order.
        return new boolean[]{model.isShowTakenPicture(), model.isSaveAsMirrorMode(), model.isSaveLocation(),
                model.isAddWatermark(), model.isDisableShutterSound(), model.isUseTouchshot(),
                model.isUseBrightnessControl()};
    }

    private static int icon(ImageView view) {
        // The Robolectric shadow records which resource the drawable was made from, so the icon
        // can be compared with a drawable id.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theCameraScreenOpensTheOptionsWhichKeepEachToggle() {
        // Both agreements and the app's permissions are in place before HomeActivity starts.
        App.getAgreementInfo().setAgreement(UserAgree.AgreeType.terms, true);
        App.getAgreementInfo().setAgreement(UserAgree.AgreeType.permission, true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionConstants.permissions);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        TopMenuFragment menu = (TopMenuFragment) home.get().getSupportFragmentManager()
                .findFragmentById(R.id.home_top_menu_container);

        menu.settings.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(home.get()).getNextStartedActivity();
        // The settings button starts SettingActivity; Robolectric only records the intent, so the
        // screen is built from it by hand.
        assertEquals(SettingActivity.class.getName(), started.getComponent().getClassName());
        // Home is paused as it would be under the new screen, and resumed at the end.
        home.pause();
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class, started).setup();
        SettingActivity activity = controller.get();

        // First start: mirror mode, watermark and silent shutter on, the rest off.
        boolean[] defaults = {false, true, false, true, true, false, false};
        for (int i = 0; i < SWITCHES.length; i++) {
            assertEquals(defaults[i], ((CompoundButton) activity.findViewById(SWITCHES[i])).isChecked());
        }

        // Without the location permissions, saving the location goes back off.
        CompoundButton location = activity.findViewById(R.id.setting_save_location);
        // Location permissions are not granted yet, so the switch goes back off and the model
        // keeps it off.
        location.toggle();
        assertFalse(location.isChecked());
        assertFalse(App.getCameraModel().isSaveLocation());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionConstants.LOCATION_PERMISSIONS);
        // With the permissions granted, one more toggle of each switch leaves every setting
        // opposite its default, location included, since it ended off.
        for (int id : SWITCHES) {
            ((CompoundButton) activity.findViewById(id)).toggle();
        }
        boolean[] toggled = options(App.getCameraModel());
        for (int i = 0; i < SWITCHES.length; i++) {
            assertEquals(!defaults[i], toggled[i]);
        }
        // With them, the gps agreement is recorded and the tracker takes the next fix.
        assertTrue(App.getAgreementInfo().isGps());
        // A fix at latitude 37.5 is delivered through the shadow location manager, and the idle
        // runs its listeners.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(37.5);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(App.getLocationTracker().isGpsInfoAvailable());

        // Leaving the screen saves the model; a new load from the preferences sees every change.
        controller.pause().stop().destroy();
        Config loaded = Config.builder().build();
        loaded.loadFromPreferences();
        boolean[] reloaded = options(loaded);
        for (int i = 0; i < SWITCHES.length; i++) {
            assertEquals(!defaults[i], reloaded[i]);
        }

        // Back on the camera screen, the top menu shows brightness control and touchshot on.
        home.resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.ic_brightness_on, icon(menu.brightness));
        assertEquals(R.drawable.ic_touchshot_on, icon(menu.touchshot));
        assertEquals(View.VISIBLE, home.get().findViewById(R.id.home_brightness_slider).getVisibility());
        // The home screen is torn down so its state doesn't reach later tests.
        home.pause().stop().destroy();
    }
}
