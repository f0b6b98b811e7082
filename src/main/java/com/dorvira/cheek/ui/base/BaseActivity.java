package com.dorvira.cheek.ui.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dorvira.cheek.util.SharedInstances;

import java.util.ArrayList;

/**
 * Sets the layout from getLayoutId, binds its views and is registered on the event bus from
 * onCreate to onDestroy, so it also receives events while stopped.
 */
public abstract class BaseActivity extends AppCompatActivity {
    private Unbinder unbinder;

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);
        SharedInstances.getInstance().register(this);
    }

    @Override
    protected void onDestroy() {
        SharedInstances.getInstance().unregister(this);
        unbinder.unbind();
        super.onDestroy();
    }

    public void onPermissionGranted() {
    }

    public void onPermissionDenied(ArrayList<String> deniedPermissions) {
    }
}
