package com.dorvira.cheek.ui.policy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dorvira.cheek.ui.base.BaseActivity;
import com.dorvira.cheek.ui.terms.TermsContentFragment;
import com.dorvira.cheek.ui.terms.TermsHeaderFragment;
import com.sweetselfie.arfilter.R;

/**
 * Shows the privacy policy page in the terms screen's header and content fragments.
 */
public class PrivacyPolicyActivity extends BaseActivity {

    public static Intent createIntent(Context context) {
        return new Intent(context, PrivacyPolicyActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_terms;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TermsContentFragment contentFragment = TermsContentFragment.newInstance();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.terms_header_container, TermsHeaderFragment.newInstance())
                .replace(R.id.terms_content_container, contentFragment)
                .commit();
        new PrivacyPolicyPresenter(contentFragment);
    }
}
