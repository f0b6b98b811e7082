/*
 * Records in the app-wide agreement info that the user has agreed to the terms; the presenter
 * keeps no state of its own.
 */
package com.dorvira.cheek.ui.tutorial.terms;

import com.dorvira.cheek.App;
import com.dorvira.cheek.model.UserAgree;
import com.dorvira.cheek.ui.base.BasePresenter;

public class TermsPresenter extends BasePresenter<TermsView>
{
	public void saveTermsAgreed()
	{
		App.getAgreementInfo().setAgreement(UserAgree.AgreeType.terms, true);
	}
}
