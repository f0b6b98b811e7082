package com.dorvira.cheek.ui.policy;

import android.content.Context;
import android.content.Intent;

import com.dorvira.cheek.ui.terms.TermsActivity;
import com.dorvira.cheek.ui.terms.TermsContentFragment;

/**
 * Shows the privacy policy page in the terms screen's header and content fragments.
 */
public class PrivacyPolicyActivity extends TermsActivity {

    public static Intent createIntent(Context context) {
        return new Intent(context, PrivacyPolicyActivity.class);
    }

    @Override
    protected void startPresenter(TermsContentFragment contentFragment) {
        new PrivacyPolicyPresenter(contentFragment);
    }
}
