/*
 * Gives the content view the address of the terms page. The address joins two string resources and
 * is sent to the view each time start runs.
 */
package com.dorvira.cheek.ui.terms;

import com.dorvira.cheek.App;
import com.sweetselfie.arfilter.R;

import lombok.NonNull;

class TermsPresenter implements TermsContract.PresenterContract{
    private final TermsContract.ViewContract view;

    TermsPresenter(@NonNull TermsContract.ViewContract view) {
        if (view == null) {
            throw new NullPointerException("view");
        }
        this.view = view;
        // Registers with the view at construction, so creating the presenter is all the wiring the
        // fragment needs before onResume.
        this.view.setPresenter(this);
    }

    @Override
    public void start() {
        loadTerms();
    }

    public void loadTerms() {
        String url = App.getStringRes(R.string.web_domain) + App.getStringRes(R.string.terms_path);

        view.showUrl(url);
    }
}
