/*
 * Checks the Application Robolectric creates from the manifest and the models it sets up. The
 * first test confirms that App's startup filled AppGlobals and App's cached models, including
 * their defaults. The other tests build fresh Config and UserAgree instances, write through them,
 * and drain the main looper before reading back. Config values come back through a second
 * instance's loadFromPreferences, and UserAgree values are read from its static SharedPreferences
 * field through reflection.
 */
package com.dorvira.cheek;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.dorvira.camera_common.AppGlobals;
import com.dorvira.camera_common.camera.CameraTypes;
import com.dorvira.camera_common.media.FolderManager;
import com.dorvira.cheek.constants.PermissionConstants;
import com.dorvira.cheek.model.Config;
import com.dorvira.cheek.model.UserAgree;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void startsAsTheManifestApplicationWithEveryHolderSet() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);

        assertSame(RuntimeEnvironment.getApplication(), AppGlobals.getContext());
        assertNotNull(AppGlobals.getHandler());
        assertEquals(App.getAppName(), AppGlobals.getAppName());
        assertEquals("1.0.0", AppGlobals.getAppVersion());
        assertTrue(AppGlobals.getScreenSize().x > 0);

        assertNotNull(App.getCameraModel().getConfigManager());
        // On startup the camera model defaults to a 3:4 aspect ratio and an exposure of 50.
        assertEquals(CameraTypes.AspectRatio.ratio_3_4, App.getCameraModel().getAspectRatio());
        assertEquals(50, App.getCameraModel().getExposure());
        assertNotNull(App.getAgreementInfo());
        assertNotNull(App.getLocationTracker());
        assertNotNull(FolderManager.getInstance());
    }

    @Test
    public void configOptionsComeBackFromPreferences() {
        // Fresh models, so that the App's cached ones stay as other tests expect them.
        Config config = Config.builder().build();
        config.setSaveLocation(true);
        config.setSaveAsMirrorMode(false);
        config.setUseTouchshot(true);
        config.setLastNoticeCheckedTime(1234L);
        config.saveToPreferences();
        // Draining the looper lets any write posted to the main thread run before the second
        // instance reads.
        ShadowLooper.idleMainLooper();

        Config loaded = Config.builder().build();
        loaded.loadFromPreferences();
        assertTrue(loaded.isSaveLocation());
        assertFalse(loaded.isSaveAsMirrorMode());
        assertTrue(loaded.isUseTouchshot());
        assertEquals(1234L, loaded.getLastNoticeCheckedTime());

        loaded.setLensFacing(CameraTypes.LensFacing.BACK.getValue());
        // setLensFacing takes CameraTypes values, while getLensFacing answers with
        // PermissionConstants values: BACK maps to Back and FRONT to Front.
        assertEquals(PermissionConstants.LensFacing.Back, loaded.getLensFacing());
        loaded.setLensFacing(CameraTypes.LensFacing.FRONT.getValue());
        assertEquals(PermissionConstants.LensFacing.Front, loaded.getLensFacing());
    }

    @Test
    public void agreementRecordsTermsAndPermissionAndTheirWithdrawal() throws Exception {
        UserAgree agree = UserAgree.builder().build();
        agree.setAgreement(UserAgree.AgreeType.terms, true);
        agree.setAgreement(UserAgree.AgreeType.permission, true);
        ShadowLooper.idleMainLooper();

        assertTrue(agree.isTerms());
        assertTrue(agree.isPermission());
        // Location agreement was never set, so it stays false.
        assertFalse(agree.isGps());
        // UserAgree opens "AgreeInfo" once per class load, with the context of the first test that
        // loaded it; each test has its own Application, so the preferences are read through it.
        Field field = UserAgree.class.getDeclaredField("preferences");
        field.setAccessible(true);
        SharedPreferences sp = (SharedPreferences) field.get(null);
        // Terms are stored under "tos", permission under "auth" and location under "gps".
        assertTrue(sp.getBoolean("tos", false));
        assertTrue(sp.getBoolean("auth", false));
        assertFalse(sp.getBoolean("gps", false));

        // A withdrawn agreement is stored as withdrawn.
        agree.setAgreement(UserAgree.AgreeType.terms, false);
        ShadowLooper.idleMainLooper();
        // The default here is true, so reading false proves a stored false, not a missing key.
        assertFalse(sp.getBoolean("tos", true));
    }
}
