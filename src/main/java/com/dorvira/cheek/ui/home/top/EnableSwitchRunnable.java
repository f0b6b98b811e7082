/*
 * Deferred task that TopMenuFragment posts for an enableSwitchBtn event. It clears the fragment's
 * rotateEnabled flag and then enables every top-menu icon again.
 */
package com.dorvira.cheek.ui.home.top;

final class EnableSwitchRunnable implements Runnable {

    private final TopMenuFragment fragment;

    private EnableSwitchRunnable(TopMenuFragment fragment) {
        this.fragment = fragment; }

    public static Runnable create(TopMenuFragment fragment) {
        return new EnableSwitchRunnable(fragment); }

    @Override
    public void run() {
        fragment.rotateEnabled = false;
        fragment.setAllIconsEnabled(true);
    }
}
