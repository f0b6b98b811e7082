/*
 * Shows the terms page in a WebView. TermsPresenter registers itself through setPresenter. Each
 * onResume then calls presenter.start, which builds the terms URL and calls showUrl back to load
 * it. The WebView field is filled only when onCreateView inflates and binds the layout, so showUrl
 * works only once the view exists.
 */
package com.dorvira.cheek.ui.terms;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sweetselfie.arfilter.R;

import lombok.NonNull;

public class TermsContentFragment extends Fragment implements TermsContract.ViewContract {
    private static final String TAG = TermsContentFragment.class.getSimpleName();

    @NonNull
    public static TermsContentFragment newInstance() {
        // Attaches an empty arguments bundle, so getArguments returns a bundle rather than null.
        TermsContentFragment fragment = new TermsContentFragment();
        Bundle arguments = new Bundle();
        fragment.setArguments(arguments);
        return fragment;
    }

    public TermsContentFragment() {
    }

    @BindView(R.id.terms_webview)
    public WebView termsWebView;

    private TermsContract.PresenterContract presenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the terms on every resume. setPresenter must have run before the first resume,
        // or this call fails on a null presenter.
        presenter.start();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.terms_content, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void setPresenter(@NonNull TermsContract.PresenterContract newPresenter) {
        if (newPresenter == null) {
            throw new NullPointerException("newPresenter");
        }
        presenter = newPresenter;
    }

    @Override
    public void showUrl(String url) {
        // JavaScript is switched on before each load, so scripts on the terms page run.
        termsWebView.getSettings().setJavaScriptEnabled(true);
        termsWebView.loadUrl(url);
    }
}
