/*
 * Groups the terms screen's contracts: a content view that loads a URL, a header view, and the
 * presenter type that both views accept.
 */
package com.dorvira.cheek.ui.terms;

import com.dorvira.cheek.ui.base.MvpPresenter;
import com.dorvira.cheek.ui.base.MvpView;

public interface TermsContract {
    interface ViewContract extends MvpView<PresenterContract> {
        void showUrl(String url);
    }

    interface PresenterContract extends MvpPresenter {
    }

    interface HeaderViewContract extends MvpView<PresenterContract> {
    }
}
