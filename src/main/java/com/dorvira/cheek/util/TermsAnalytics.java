/*
 * Logs one Firebase event per terms action, named "ST01_" plus a label for the agreement type,
 * always with a value of 1.
 */
package com.dorvira.cheek.util;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

class TermsAnalytics {
    public static void logTerms(Context context, AnalyticsFacade.AgreementType action) {
        String terms_type;
        switch (action) {
            case EULA:
                terms_type = "EULA";
                break;
            case PRIVACY:
                terms_type = "PrivacyPolicy";
                break;
            case AGREE:
                terms_type = "Agree";
                break;
            // An unmatched type yields an event name that is only the "ST01_" prefix.
            default:
                terms_type = "";
                break;
        }

        Bundle params = new Bundle();
        params.putInt("value", 1);

        FirebaseAnalytics.getInstance(context).logEvent("ST01_" + terms_type, params);
    }

}
