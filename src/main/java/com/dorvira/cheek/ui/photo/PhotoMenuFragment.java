package com.dorvira.cheek.ui.photo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dorvira.cheek.ui.base.BaseFragment;
import com.dorvira.cheek.ui.dialog.PhotoDeleteDialogFragment;
import com.sweetselfie.arfilter.R;

/**
 * The photo screen's bottom menu: delete asks first through PhotoDeleteDialogFragment, which
 * answers this fragment as its target; share hands the shown photo on.
 */
public class PhotoMenuFragment extends BaseFragment implements View.OnClickListener {

    private static final int REQUEST_DELETE = 1;
    private static final int RESULT_DELETE = 2;

    public static PhotoMenuFragment newInstance() {
        PhotoMenuFragment fragment = new PhotoMenuFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.photo_menu_bottom;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.photo_menu_delete).setOnClickListener(this);
        view.findViewById(R.id.photo_menu_share).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.photo_menu_delete) {
            PhotoDeleteDialogFragment dialog = PhotoDeleteDialogFragment.newInstance();
            dialog.setTargetFragment(this, REQUEST_DELETE);
            dialog.show(getFragmentManager(), PhotoDeleteDialogFragment.TAG);
        } else {
            ((PhotoActivity) getActivity()).sharePhoto();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_DELETE && resultCode == RESULT_DELETE) {
            ((PhotoActivity) getActivity()).deletePhoto();
        }
    }
}
