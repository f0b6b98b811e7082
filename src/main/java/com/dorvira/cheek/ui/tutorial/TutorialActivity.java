/*
 * Runs the first-launch tutorial as a chain of gates: a terms panel, then a permission panel, then
 * exit. onCreate hides both panels. checkNextStep runs on every resume and when a result with
 * request code 3000 arrives. It reveals the first panel whose condition is not yet met, or
 * finishes the activity. PermissionFragment also calls checkNextStep after permissions are
 * granted.
 */
package com.dorvira.cheek.ui.tutorial;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.dorvira.camera_common.util.SettingsIntents;
import com.dorvira.cheek.App;
import com.dorvira.cheek.constants.PermissionConstants;
import com.dorvira.cheek.ui.base.BaseActivity;
import com.dorvira.cheek.util.PermissionHelper;
import com.sweetselfie.arfilter.R;

public class TutorialActivity extends BaseActivity {
    private static final String TAG = TutorialActivity.class.getSimpleName();

    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, TutorialActivity.class);
        // With CLEAR_TOP, if an instance is already in the task, the activities above that
        // instance are removed.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    private final int termsContainerId = R.id.tutorial_container_terms;
    private final int permissionContainerId = R.id.tutorial_container_permission;
    @BindView(R.id.tutorial_container_terms)
    public View termsContainer;
    @BindView(R.id.tutorial_container_permission)
    public View permissionContainer;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tutorial;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // INVISIBLE keeps the panels' layout space while hiding them until checkNextStep picks one
        // to show.
        hideTerms();
        hidePermission();
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkNextStep();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void showTerms() {
        termsContainer.setVisibility(View.VISIBLE);
    }

    public void showPermission() {
        permissionContainer.setVisibility(View.VISIBLE);
    }

    public void hideTerms() {
        termsContainer.setVisibility(View.INVISIBLE);
    }

    public void hidePermission() {
        permissionContainer.setVisibility(View.INVISIBLE);
    }

    public void checkNextStep() {
        // Terms come first. While they are not agreed, only the terms panel is shown and the
        // permission checks are skipped.
        if (!App.getAgreementInfo().isTerms()) {
            showTerms();
            return;
        }

        // Example: on a device with runtime permissions, if every permission is granted but the
        // permission agreement is not recorded, the panel still shows. The tutorial finishes only
        // when both hold. Without runtime permissions, agreeing to the terms alone ends the
        // tutorial.
        if (SettingsIntents.isRuntimePermissionSupported()) {
            if (!PermissionHelper.hasPermissions(this, PermissionConstants.permissions)) {
                showPermission();
            } else if (!App.getAgreementInfo().isPermission()) {
                showPermission();
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // 3000 is the request code that PermissionFragment.openAppSettings passes when it
            // opens the app settings screen.
            case 3000: {
                checkNextStep();
                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the whole tutorial and reports result code 100 to the caller.
        setResult(100);
        finish();
    }
}
