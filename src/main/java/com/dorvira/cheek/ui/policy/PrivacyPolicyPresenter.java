package com.dorvira.cheek.ui.policy;

import com.dorvira.cheek.App;
import com.dorvira.cheek.ui.terms.TermsContract;
import com.sweetselfie.arfilter.R;

/**
 * Loads the privacy policy page the way TermsPresenter loads the terms page.
 */
class PrivacyPolicyPresenter implements TermsContract.PresenterContract {
    private final TermsContract.ViewContract view;

    PrivacyPolicyPresenter(TermsContract.ViewContract view) {
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void start() {
        view.showUrl(App.getStringRes(R.string.web_domain) + App.getStringRes(R.string.privacy_path));
    }
}
