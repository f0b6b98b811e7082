/*
 * Tutorial step that lists the permissions the app needs and asks for them. On view creation it
 * makes a PermissionPresenter, attaches itself to it, and fills a list adapter with two entries:
 * camera and storage icons, titles and descriptions. Tapping agree makes the presenter run a
 * permission request. A grant records the permission agreement and lets TutorialActivity choose
 * the next step. A denial shows a dialog whose settings button opens the app settings screen with
 * request code 3000.
 */
package com.dorvira.cheek.ui.tutorial.permission;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindColor;
import butterknife.BindDrawable;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.dorvira.camera_common.util.SettingsIntents;
import com.dorvira.cheek.App;
import com.dorvira.cheek.model.UserAgree;
import com.dorvira.cheek.ui.base.BaseFragment;
import com.dorvira.cheek.ui.tutorial.TutorialActivity;
import com.dorvira.cheek.ui.tutorial.permission.adapter.PermissionGroupAdapter;
import com.dorvira.cheek.util.PermissionHelper;
import com.sweetselfie.arfilter.R;

import java.util.ArrayList;

public class PermissionFragment extends BaseFragment implements PermissionView {
    private static final String TAG = PermissionFragment.class.getSimpleName();

    @BindView(R.id.tutorial_permission_elv_contents)
    public ListView listView;
    @BindColor(R.color.authPopupButton)
    public int btnColor;
    @BindDrawable(R.drawable.ic_auth_request_camera)
    public Drawable iconCamera;
    @BindDrawable(R.drawable.ic_auth_request_storage)
    public Drawable iconStorage;
    @BindString(R.string.camera)
    public String strCamera;
    @BindString(R.string.save)
    public String strSave;
    @BindString(R.string.permission_rational_camera)
    public String strCameraDesc;
    @BindString(R.string.permission_rational_storage)
    public String strSaveDesc;
    @BindString(R.string.setting)
    public String settingBtnStr;
    @BindString(R.string.negative)
    public String negativeBtnStr;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);

        // initPresenter must run before initList. initList hands the adapter to the presenter, and
        // setItems fails if that callback is still null.
        initPresenter();
        initList();
        return root;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_permission;
    }

    private PermissionGroupAdapter adapter;
    private PermissionPresenter presenter;

    public PermissionFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is created in onCreateView, so this relies on the view having been created
        // before the fragment is destroyed.
        presenter.detachView();
    }

    @Override
    public void onPermissionGranted() {
        // Records the permission agreement before the check, because checkNextStep finishes the
        // tutorial only when isPermission also reports it.
        App.getAgreementInfo().setAgreement(UserAgree.AgreeType.permission, true);

        ((TutorialActivity) getActivity()).checkNextStep();
    }

    @Override
    public void onPermissionDenied(ArrayList<String> toBeAsked) {
        // Builds the dialog text from the permissions still to be asked plus the shared deny
        // description.
        Spanned message = PermissionHelper.buildRationaleMessage(toBeAsked, App.getStringRes(R.string.permission_deny_desc));
        showDialog(message);
    }

    private void initPresenter() {
        presenter = new PermissionPresenter();
        presenter.attachView(this);
    }

    private void initList() {
        adapter = new PermissionGroupAdapter(getViewContext());
        listView.setAdapter(adapter);
        presenter.setAdapterCallback(adapter);

        // Three parallel arrays read by index: entry 0 is camera and entry 1 is storage.
        presenter.setItems(
            new Drawable[]{iconCamera, iconStorage},
            new String[]{strCamera, strSave},
            new String[]{strCameraDesc, strSaveDesc}
        );
    }

    private void showDialog(Spanned message) {
        // The negative button has no listener, so it only dismisses the dialog.
        AlertDialog dialog = new AlertDialog.Builder(getViewContext())
            .setMessage(message)
            .setNegativeButton(negativeBtnStr, null)
            .setPositiveButton(settingBtnStr, PermissionDialogListener.create(this))
            .show();

        // getButton returns null until the dialog is shown, so the colouring must come after
        // show().
        dialog.getButton(Dialog.BUTTON_NEGATIVE).setTextColor(btnColor);
        dialog.getButton(Dialog.BUTTON_POSITIVE).setTextColor(btnColor);
    }

    /**
     * Package-private so that PermissionDialogListener can call it. The settings screen is started
     * with request code 3000.
     */
    final void openAppSettings() {
        Context context = getViewContext();
        Intent intent = SettingsIntents.createAppSettingsIntent(context);
        startActivityForResult(intent, 3000);
    }

    @OnClick(R.id.tutorial_permission_btn_agree)
    public void onClick(View view) {
        // Each tap asks the presenter to run a permission request.
        presenter.requestPermission();
    }
}
