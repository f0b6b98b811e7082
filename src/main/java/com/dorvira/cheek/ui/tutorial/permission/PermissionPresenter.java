/*
 * Runs the permission step for a PermissionView. It fills the adapter's entries through the
 * Listener set with setAdapterCallback, and it builds and runs TedPermission requests for the
 * permissions in PermissionConstants. setAdapterCallback must be called before setItems.
 */
package com.dorvira.cheek.ui.tutorial.permission;

import android.graphics.drawable.Drawable;

import com.dorvira.cheek.constants.PermissionConstants;
import com.dorvira.cheek.ui.base.BasePresenter;
import com.dorvira.cheek.ui.tutorial.permission.adapter.PermissionGroupSource;
import com.dorvira.cheek.util.PermissionHelper;
import com.gun0912.tedpermission.TedPermission;

import java.util.ArrayList;

public class PermissionPresenter extends BasePresenter<PermissionView> {
    private static final String TAG = PermissionPresenter.class.getSimpleName();

    /**
     * Holds a request only between its creation and its check, and is reset to null after each
     * check.
     */
    private TedPermission permissionRequest;

    private PermissionGroupSource.Listener adapterCallback;

    public void setAdapterCallback(PermissionGroupSource.Listener callback) {
        this.adapterCallback = callback;
    }

    /**
     * The length comes from drawable, so title and description must be at least as long; two
     * entries give three lists of size two.
     */
    public void setItems(Drawable[] drawable, String[] title, String[] description) {
        ArrayList<Drawable> drawableArrayList = new ArrayList<>();
        ArrayList<String> titleArrayList = new ArrayList<>();
        ArrayList<String> descriptionArrayList = new ArrayList<>();

        for (int i = 0; i < drawable.length; i++) {
            drawableArrayList.add(drawable[i]);
            titleArrayList.add(title[i]);
            descriptionArrayList.add(description[i]);
        }

        // The callback must already be set. With an empty drawable array, three empty lists are
        // still passed on.
        adapterCallback.addItems(drawableArrayList, titleArrayList, descriptionArrayList);
    }

    public void requestPermission() {
        if (permissionRequest == null) {
            createPermissionRequest();
        }

        permissionRequest.check();
        // Clearing the field makes the next requestPermission build a new request from the current
        // view instead of reusing the one already checked.
        permissionRequest = null;
    }

    private void createPermissionRequest() {
        permissionRequest = PermissionHelper.requestPermissions(this.getView(), PermissionConstants.permissions);
    }
}
