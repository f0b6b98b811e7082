package com.dorvira.cheek.ui.terms;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dorvira.cheek.ui.base.BaseActivity;
import com.sweetselfie.arfilter.R;

/**
 * Shows the terms page under the back header.
 */
public class TermsActivity extends BaseActivity {

    public static Intent createIntent(Context context) {
        return new Intent(context, TermsActivity.class);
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
        startPresenter(contentFragment);
    }

    /**
     * The presenter sets itself on the content fragment before that fragment resumes and starts it.
     */
    protected void startPresenter(TermsContentFragment contentFragment) {
        new TermsPresenter(contentFragment);
    }
}
