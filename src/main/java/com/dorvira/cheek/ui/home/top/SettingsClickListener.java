/*
 * On a click, first posts closeMoreMenu so that TopMenuFragment.onEvent can close the more menu if
 * it is open. It then has the fragment start SettingActivity.
 */
package com.dorvira.cheek.ui.home.top;

import android.view.View;

import com.dorvira.cheek.util.SharedInstances;

final class SettingsClickListener implements View.OnClickListener {

    private final TopMenuFragment fragment;

    private SettingsClickListener(TopMenuFragment fragment) {
        this.fragment = fragment; }

    public static View.OnClickListener create(TopMenuFragment fragment) {
        return new SettingsClickListener(fragment); }

    @Override
    public void onClick(View v) {
        SharedInstances.getInstance().post(new TopMenuEvent(TopMenuEvent.TopMenuEventType.closeMoreMenu));
        fragment.openSettings();
    }
}
