/*
 * Marker view interface used as TermsPresenter's type parameter; it adds nothing to BaseView.
 */
package com.dorvira.cheek.ui.tutorial.terms;

import com.dorvira.cheek.ui.base.BaseView;

public interface TermsView extends BaseView
{
}
