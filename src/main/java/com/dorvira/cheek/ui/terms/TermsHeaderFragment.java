/*
 * Header bar for the terms screen whose only action is a back button. The click reaches
 * onMoveBackClick once onCreateView has bound the inflated layout, and it hands off to the host
 * activity's back handling. A presenter can be passed through setPresenter, but it is only checked
 * for null and is not kept.
 */
package com.dorvira.cheek.ui.terms;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sweetselfie.arfilter.R;

import lombok.NonNull;

public class TermsHeaderFragment extends Fragment implements TermsContract.HeaderViewContract {
    private static final String TAG = TermsHeaderFragment.class.getSimpleName();

    @NonNull
    public static TermsHeaderFragment newInstance() {
        // Attaches an empty arguments bundle, so getArguments returns a bundle rather than null.
        TermsHeaderFragment fragment = new TermsHeaderFragment();
        Bundle arguments = new Bundle();
        fragment.setArguments(arguments);
        return fragment;
    }

    public TermsHeaderFragment() {
    }

    @OnClick(R.id.terms_header_move_back)
    public void onMoveBackClick() {
        // Uses the host activity's own back handling rather than popping anything itself.
        // getActivity returns null once the fragment is detached.
        getActivity().onBackPressed();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.terms_header, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void setPresenter(@NonNull TermsContract.PresenterContract newPresenter) {
        // Null is rejected even though the presenter is not stored.
        if (newPresenter == null) {
            throw new NullPointerException("newPresenter");
        }
    }
}
