/*
 * Binds TermsFragment to its layout. For each of the terms link, the privacy link and the agree
 * button, it finds the view by id, casts it into the fragment's field, keeps the view, and sets a
 * click listener that calls the matching handler. unbind reverses this once, clearing fields and
 * listeners, and then hands off to BaseFragment_ViewBinding.
 */
package com.dorvira.cheek.ui.tutorial.terms;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvira.cheek.ui.base.BaseFragment_ViewBinding;
import com.sweetselfie.arfilter.R;

public class TermsFragment_ViewBinding extends BaseFragment_ViewBinding
{
	private TermsFragment target;

	/**
	 * These view references are kept so unbind can remove their listeners after the fragment's own
	 * fields are cleared.
	 */
	private View termsShowView;

	private View privacyShowView;

	private View termsAgreeView;


	public TermsFragment_ViewBinding(final TermsFragment target, View source)
	{
		super(target, source.getContext());

		this.target = target;

		View view;
		view = Utils.findRequiredView(source, R.id.tutorial_terms_show, "field 'termsShow' and method 'onTermsShowClick'");
		target.termsShow = Utils.castView(view, R.id.tutorial_terms_show, "field 'termsShow'", TextView.class);
		termsShowView = view;
		// DebouncingOnClickListener ignores further clicks until the current one has been handled
		// on the main thread, so a rapid double tap runs the handler once.
		view.setOnClickListener
		(
			new DebouncingOnClickListener()
			{
				@Override
				public void doClick(View source)
				{
					target.onTermsShowClick();
				}
			}
		);

		view = Utils.findRequiredView(source, R.id.tutorial_privacy_show, "field 'privacyShow' and method 'onPrivacyShowClick'");
		target.privacyShow = Utils.castView(view, R.id.tutorial_privacy_show, "field 'privacyShow'", TextView.class);
		privacyShowView = view;
		view.setOnClickListener
		(
			new DebouncingOnClickListener()
			{
				@Override
				public void doClick(View source)
				{
					target.onPrivacyShowClick();
				}
			}
		);

		view = Utils.findRequiredView(source, R.id.tutorial_terms_agree, "field 'termsAgree' and method 'onTermsAgreeClick'");
		target.termsAgree = Utils.castView(view, R.id.tutorial_terms_agree, "field 'termsAgree'", Button.class);
		termsAgreeView = view;
		view.setOnClickListener
		(
			new DebouncingOnClickListener()
			{
				@Override
				public void doClick(View source)
				{
					target.onTermsAgreeClick();
				}
			}
		);
	}

	@Override
	public void unbind()
	{
		TermsFragment target = this.target;

		// A second unbind throws because target was set to null by the first.
		if(target == null)
		{
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;

		target.termsShow = null;
		target.privacyShow = null;
		target.termsAgree = null;

		termsShowView.setOnClickListener(null);
		termsShowView = null;

		privacyShowView.setOnClickListener(null);
		privacyShowView = null;

		termsAgreeView.setOnClickListener(null);
		termsAgreeView = null;

		// The base binding is released last, after this class has cleared its own fields and
		// listeners.
		super.unbind();
	}
}
