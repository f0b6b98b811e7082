package com.dorvira.cheek;

import android.provider.MediaStore;

import com.dorvira.host.ScanningMediaProvider;

import org.robolectric.Robolectric;

/**
 * Stand-in for the device under the app on the Robolectric host, which starts a class named
 * "Test" + the application's name in the application's place: the device's media scanner and
 * delete (ScanningMediaProvider) are installed before the app's own onCreate, as on a device.
 */
public class TestApp extends App {

    @Override
    public void onCreate() {
        Robolectric.setupContentProvider(ScanningMediaProvider.class, MediaStore.AUTHORITY);
        super.onCreate();
    }
}
