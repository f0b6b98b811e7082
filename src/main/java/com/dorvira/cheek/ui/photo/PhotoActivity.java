package com.dorvira.cheek.ui.photo;

import android.content.Context;
import android.content.Intent;

import com.dorvira.camera_common.media.MediaContent;
import com.dorvira.cheek.ui.base.BaseActivity;
import com.dorvira.cheek.ui.common.ExpandMatrix;
import com.sweetselfie.arfilter.R;

/**
 * Shows one picture of a folder, opened from the gallery.
 */
public class PhotoActivity extends BaseActivity {

    public static final String EXTRA_PICTURE = PhotoActivity.class.getSimpleName() + ".picture";
    public static final String EXTRA_PATH = PhotoActivity.class.getSimpleName() + ".path";
    public static final String EXTRA_FOLDER_KEY = PhotoActivity.class.getSimpleName() + ".folder_key";
    public static final String EXTRA_INDEX = PhotoActivity.class.getSimpleName() + ".index";
    public static final String EXTRA_MATRIX = PhotoActivity.class.getSimpleName() + ".matrix";

    public static Intent createIntent(final Context context, final MediaContent picture, final String path,
                                      final String folderKey, final int index, final ExpandMatrix matrix) {
        final Intent intent = new Intent(context, PhotoActivity.class);
        intent.putExtra(EXTRA_PICTURE, picture);
        intent.putExtra(EXTRA_PATH, path);
        intent.putExtra(EXTRA_FOLDER_KEY, folderKey);
        intent.putExtra(EXTRA_INDEX, index);
        intent.putExtra(EXTRA_MATRIX, matrix);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo;
    }
}
