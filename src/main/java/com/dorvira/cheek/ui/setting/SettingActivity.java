package com.dorvira.cheek.ui.setting;

import android.content.Context;
import android.content.Intent;

import com.dorvira.cheek.ui.base.BaseActivity;
import com.sweetselfie.arfilter.R;

/**
 * The settings screen that the home top menu opens; its option switches are still to be written.
 */
public class SettingActivity extends BaseActivity {

    public static Intent newIntent(Context context) {
        return new Intent(context, SettingActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }
}
