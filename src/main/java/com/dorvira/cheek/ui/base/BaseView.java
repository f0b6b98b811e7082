package com.dorvira.cheek.ui.base;

import android.content.Context;

import java.util.ArrayList;

/**
 * The view side of a BasePresenter; PermissionHelper reports a permission request's result to it.
 */
public interface BaseView {
    Context getContext();

    void onPermissionGranted();

    void onPermissionDenied(ArrayList<String> deniedPermissions);
}
