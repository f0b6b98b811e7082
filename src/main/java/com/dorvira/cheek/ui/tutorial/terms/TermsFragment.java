/*
 * Shows the terms step of the tutorial: two links that open the terms and privacy screens, and an
 * agree button. A TermsPresenter is created and attached in onCreate and detached in onDestroy.
 * The click handlers, wired through TermsFragment_ViewBinding, each log an agreement event to
 * AnalyticsFacade. Then they either open a screen with a slide transition, or record the agreement
 * and ask the hosting TutorialActivity to move on.
 */
package com.dorvira.cheek.ui.tutorial.terms;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorvira.cheek.ui.base.BaseFragment;
import com.dorvira.cheek.ui.policy.PrivacyPolicyActivity;
import com.dorvira.cheek.ui.terms.TermsActivity;
import com.dorvira.cheek.ui.tutorial.TutorialActivity;
import com.dorvira.cheek.util.AnalyticsFacade;
import com.sweetselfie.arfilter.R;

public class TermsFragment extends BaseFragment implements TermsView
{
	private TermsPresenter presenter;

	@BindView(R.id.tutorial_terms_show)
	public TextView termsShow;

	@BindView(R.id.tutorial_privacy_show)
	public TextView privacyShow;

	@BindView(R.id.tutorial_terms_agree)
	public Button termsAgree;


	@Override
	protected int getLayoutId()
	{
		return R.layout.fragment_terms;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		presenter = new TermsPresenter();
		presenter.attachView(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();

		// Pairs with attachView in onCreate, so the presenter is attached for the fragment's whole
		// created lifetime.
		presenter.detachView();
	}

	@SuppressWarnings("unused")
	@OnClick(R.id.tutorial_terms_show)
	public void onTermsShowClick()
	{
		startActivityWithTransition(TermsActivity.createIntent(getFragmentContext()));
		// The terms link logs after launching its screen, while the privacy link logs before;
		// either way one event is sent per click.
		AnalyticsFacade.logAgreement(getFragmentContext(), AnalyticsFacade.AgreementType.EULA);
	}

	@SuppressWarnings("unused")
	@OnClick(R.id.tutorial_privacy_show)
	public void onPrivacyShowClick()
	{
		AnalyticsFacade.logAgreement(getFragmentContext(), AnalyticsFacade.AgreementType.PRIVACY);
		startActivityWithTransition(PrivacyPolicyActivity.createIntent(getFragmentContext()));
	}

	@SuppressWarnings("unused")
	@OnClick(R.id.tutorial_terms_agree)
	public void onTermsAgreeClick()
	{
		AnalyticsFacade.logAgreement(getFragmentContext(), AnalyticsFacade.AgreementType.AGREE);
		hideWithAnimation(null);

		presenter.saveTermsAgreed();

		// The cast requires this fragment to be hosted by TutorialActivity; any other host throws
		// ClassCastException.
		TutorialActivity activity = (TutorialActivity) getActivity();
		activity.checkNextStep();
	}


	private void startActivityWithTransition(Intent intent)
	{
		getActivity().startActivity(intent);
		// overridePendingTransition applies to the activity that was just started, so it must
		// follow startActivity.
		getActivity().overridePendingTransition(R.anim.activity_slide_in, R.anim.activity_slide_out);
	}
}
