package com.dorvira.cheek.ui.photo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dorvira.cheek.ui.base.BaseFragment;
import com.dorvira.cheek.ui.dialog.PhotoDeleteDialogFragment;
import com.dorvira.cheek.ui.dialog.PhotoEditExitDialogFragment;
import com.dorvira.cheek.ui.dialog.PhotoShareDialogFragment;
import com.sweetselfie.arfilter.R;

/**
 * The photo screen's bottom menu: delete asks first through PhotoDeleteDialogFragment, which
 * answers this fragment as its target; share hands the shown photo on; edit opens the editor.
 * While editing it shows save and share instead, and is the target of the editor's exit and save
 * dialogs.
 */
public class PhotoMenuFragment extends BaseFragment implements View.OnClickListener {

    private static final int REQUEST_DELETE = 1;
    private static final int RESULT_DELETE = 2;
    private static final int REQUEST_EXIT = 2000;
    private static final int REQUEST_SAVE = 2001;
    private static final int RESULT_CONFIRMED = 201;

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
        view.findViewById(R.id.photo_menu_edit).setOnClickListener(this);
        view.findViewById(R.id.photo_menu_save).setOnClickListener(this);
    }

    /** Delete and edit for the pager, save for the editor; share stays. */
    void setEditing(boolean editing) {
        getView().findViewById(R.id.photo_menu_delete).setVisibility(editing ? View.GONE : View.VISIBLE);
        getView().findViewById(R.id.photo_menu_edit).setVisibility(editing ? View.GONE : View.VISIBLE);
        getView().findViewById(R.id.photo_menu_save).setVisibility(editing ? View.VISIBLE : View.GONE);
    }

    /** Back while editing: leaving drops the changes, so it asks first. */
    void confirmExit() {
        PhotoEditExitDialogFragment dialog = PhotoEditExitDialogFragment.newInstance();
        dialog.setTargetFragment(this, REQUEST_EXIT);
        dialog.show(getFragmentManager(), PhotoEditExitDialogFragment.TAG);
    }

    @Override
    public void onClick(View view) {
        PhotoActivity activity = (PhotoActivity) getActivity();
        if (view.getId() == R.id.photo_menu_delete) {
            PhotoDeleteDialogFragment dialog = PhotoDeleteDialogFragment.newInstance();
            dialog.setTargetFragment(this, REQUEST_DELETE);
            dialog.show(getFragmentManager(), PhotoDeleteDialogFragment.TAG);
        } else if (view.getId() == R.id.photo_menu_edit) {
            activity.startEditing();
        } else if (view.getId() == R.id.photo_menu_save || (activity.isEditing() && !activity.isEditSaved())) {
            // An edit is shared once it is saved, so share asks to save it first.
            PhotoShareDialogFragment dialog = PhotoShareDialogFragment.newInstance();
            dialog.setTargetFragment(this, REQUEST_SAVE);
            dialog.show(getFragmentManager(), PhotoShareDialogFragment.TAG);
        } else {
            activity.sharePhoto();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_DELETE && resultCode == RESULT_DELETE) {
            ((PhotoActivity) getActivity()).deletePhoto();
        } else if (requestCode == REQUEST_EXIT && resultCode == RESULT_CONFIRMED) {
            ((PhotoActivity) getActivity()).stopEditing();
        } else if (requestCode == REQUEST_SAVE && resultCode == RESULT_CONFIRMED) {
            ((PhotoActivity) getActivity()).saveEditedPhoto();
        }
    }
}
