/*
 * Logs gallery actions (open, delete and share) as fixed-name Firebase events, each carrying a
 * "value" of 1, so each call counts one occurrence. No state is read, so the order of calls does
 * not matter.
 */
package com.dorvira.cheek.util;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

class GalleryEvents {

    public static void logGalleryOpen(Context context) {
        Bundle bundle = new Bundle();
        bundle.putInt("value", 1);
        FirebaseAnalytics.getInstance(context).logEvent("GA01_Gallery", bundle);
    }

    public static void logGalleryDelete(Context context) {
        Bundle bundle = new Bundle();
        bundle.putInt("value", 1);
        FirebaseAnalytics.getInstance(context).logEvent("GA02_Delete", bundle);
    }

    public static void logGalleryShare(Context context) {
        Bundle bundle = new Bundle();
        bundle.putInt("value", 1);
        FirebaseAnalytics.getInstance(context).logEvent("GA03_Share", bundle);
    }

}
