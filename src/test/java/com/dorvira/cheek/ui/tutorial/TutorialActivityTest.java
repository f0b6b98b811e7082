/*
 * Checks TutorialActivity's first-start flow. It covers the terms step and its links to the terms
 * and privacy pages, recording the terms agreement, and the permission step: with permissions held
 * it records the agreement and finishes, and without them it offers the app's system settings
 * page. App's cached agreement is cleared before each test, and tests that start at the permission
 * step record the terms agreement first.
 */
package com.dorvira.cheek.ui.tutorial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.dorvira.cheek.App;
import com.dorvira.cheek.constants.PermissionConstants;
import com.dorvira.cheek.model.UserAgree;
import com.dorvira.cheek.ui.policy.PrivacyPolicyActivity;
import com.dorvira.cheek.ui.terms.TermsActivity;
import com.sweetselfie.arfilter.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class TutorialActivityTest {

    @Before
    public void firstStart() {
        // App keeps the agreement read from the preferences for the whole process.
        ReflectionHelpers.setStaticField(App.class, "agreementInfo", null);
    }

    private static TutorialActivity start() {
        // setup() runs create, start and resume, so the views are shown and their listeners bound.
        return Robolectric.buildActivity(TutorialActivity.class).setup().get();
    }

    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // lets ButterKnife's debouncing listener accept the next tap
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Checks where the intent leads, builds that screen from it, checks the asset URL its web view
     * loaded, and then opens the asset itself.
     */
    private static void assertPageOpens(Intent intent, Class<? extends Activity> screen, String page) throws Exception {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        WebView webView = activity.findViewById(R.id.terms_webview);
        assertEquals("file:///android_asset/" + page, shadowOf(webView).getLastLoadedUrl());
        // Opening the asset throws if the page is not packaged, so a wrong name fails even when
        // the loaded URL matches.
        activity.getAssets().open(page).close();
    }

    @Test
    public void firstStartShowsTermsAndItsLinksOpenTheTwoPages() throws Exception {
        TutorialActivity tutorial = start();
        // On a first start only the terms step is shown.
        assertEquals(View.VISIBLE, tutorial.termsContainer.getVisibility());
        assertEquals(View.INVISIBLE, tutorial.permissionContainer.getVisibility());

        tap(tutorial, R.id.tutorial_terms_show);
        // Each link starts its own screen over a different asset page.
        assertPageOpens(shadowOf(tutorial).getNextStartedActivity(), TermsActivity.class, "terms.html");
        tap(tutorial, R.id.tutorial_privacy_show);
        assertPageOpens(shadowOf(tutorial).getNextStartedActivity(), PrivacyPolicyActivity.class, "privacy.html");
    }

    @Test
    public void agreeRecordsTermsAndShowsCameraAndStorageRows() {
        TutorialActivity tutorial = start();
        // Agreeing records the terms but keeps the tutorial open on the permission step.
        tap(tutorial, R.id.tutorial_terms_agree);

        assertTrue(App.getAgreementInfo().isTerms());
        assertFalse(tutorial.isFinishing());
        assertEquals(View.VISIBLE, tutorial.permissionContainer.getVisibility());
        ListAdapter rows = ((ListView) tutorial.findViewById(R.id.tutorial_permission_elv_contents)).getAdapter();
        // That step lists two rows, camera and then save.
        assertEquals(2, rows.getCount());
        assertEquals(tutorial.getString(R.string.camera), rows.getItem(0));
        assertEquals(tutorial.getString(R.string.save), rows.getItem(1));
    }

    @Test
    public void agreeWithPermissionsHeldRecordsItAndFinishes() {
        // With the terms already agreed, the tutorial opens at the permission step.
        App.getAgreementInfo().setAgreement(UserAgree.AgreeType.terms, true);
        TutorialActivity tutorial = start();
        assertEquals(View.VISIBLE, tutorial.permissionContainer.getVisibility());

        // Every permission the app asks for is granted before the tap.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionConstants.permissions);
        tap(tutorial, R.id.tutorial_permission_btn_agree);
        assertTrue(App.getAgreementInfo().isPermission());
        assertTrue(tutorial.isFinishing());
    }

    @Test
    public void agreeWithoutPermissionsOffersTheAppSettings() {
        App.getAgreementInfo().setAgreement(UserAgree.AgreeType.terms, true);
        TutorialActivity tutorial = start();
        // Without the permissions, the agreement stays unrecorded and a dialog is shown.
        tap(tutorial, R.id.tutorial_permission_btn_agree);
        assertFalse(App.getAgreementInfo().isPermission());

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Its positive button starts the system's app details page for a result, pointed at this
        // package.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(tutorial).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + tutorial.getPackageName(), settings.getDataString());
    }

    @Test
    public void backSetsResult100() {
        TutorialActivity tutorial = start();
        tutorial.onBackPressed();
        // Back finishes the tutorial with result code 100.
        assertEquals(100, shadowOf(tutorial).getResultCode());
        assertTrue(tutorial.isFinishing());
    }
}
