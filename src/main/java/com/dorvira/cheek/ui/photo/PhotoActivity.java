package com.dorvira.cheek.ui.photo;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.View;

import com.dorvira.camera_common.AppGlobals;
import com.dorvira.camera_common.media.FolderManager;
import com.dorvira.camera_common.media.MediaContent;
import com.dorvira.cheek.ui.base.BaseActivity;
import com.dorvira.cheek.ui.common.ExpandFragment;
import com.dorvira.cheek.ui.common.ExpandMatrix;
import com.dorvira.cheek.ui.gallery.GalleryEvent;
import com.dorvira.cheek.ui.photo.main.PhotoMainView;
import com.dorvira.cheek.ui.photo.pager.PhotoPagerAdapter;
import com.dorvira.cheek.ui.photo.pager.PhotoViewPager;
import com.dorvira.cheek.util.AnalyticsFacade;
import com.dorvira.cheek.util.SharedInstances;
import com.sweetselfie.arfilter.R;

import java.util.List;

/**
 * Shows one picture of a folder, opened from the gallery: the picture grows from its thumbnail to
 * the screen, then the folder's photos page from the tapped one, with delete and share.
 */
public class PhotoActivity extends BaseActivity implements ExpandFragment.Listener,
        PhotoMainView.SelectionListener, PhotoMainView.PageChangeListener {

    public static final String EXTRA_PICTURE = PhotoActivity.class.getSimpleName() + ".picture";
    public static final String EXTRA_PATH = PhotoActivity.class.getSimpleName() + ".path";
    public static final String EXTRA_FOLDER_KEY = PhotoActivity.class.getSimpleName() + ".folder_key";
    public static final String EXTRA_INDEX = PhotoActivity.class.getSimpleName() + ".index";
    public static final String EXTRA_MATRIX = PhotoActivity.class.getSimpleName() + ".matrix";

    private ExpandFragment expandFragment;
    private PhotoViewPager pager;
    private PhotoPagerAdapter adapter;
    private List<MediaContent> photos;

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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pager = findViewById(R.id.photo_view_pager);

        // The start values came from the gallery; the picture grows to the screen.
        ExpandMatrix matrix = getIntent().getParcelableExtra(EXTRA_MATRIX);
        Point screenSize = AppGlobals.getScreenSize();
        matrix.setTargetWidth(screenSize.x);
        matrix.setTargetHeight(screenSize.y);
        matrix.setDuration(getResources().getInteger(R.integer.base_resize_anim_duration));

        expandFragment = ExpandFragment.newInstance(getIntent().<MediaContent>getParcelableExtra(EXTRA_PICTURE),
                getIntent().getStringExtra(EXTRA_PATH), matrix);
        expandFragment.setListener(this);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.photo_expand_container, expandFragment)
                .add(R.id.photo_menu_container, PhotoMenuFragment.newInstance())
                .commit();
    }

    @Override
    public void onProgress(int progress) {
    }

    /**
     * The grown picture hands over to the pager over the folder's photos, at the tapped one; the
     * gallery behind hides until it resumes.
     */
    @Override
    public void onFinished() {
        SharedInstances.getInstance().post(new GalleryEvent(GalleryEvent.EventType.INVISIBLE));

        FolderManager manager = FolderManager.getInstance();
        photos = manager.getContents(manager.getFolder(getIntent().getStringExtra(EXTRA_FOLDER_KEY)));
        adapter = new PhotoPagerAdapter(getSupportFragmentManager());
        adapter.setSelectionListener(this);
        adapter.setPageChangeListener(this);
        adapter.setPhotos(photos);
        pager.setAdapter(adapter);
        pager.setCurrentItem(getIntent().getIntExtra(EXTRA_INDEX, 0), false);
        findViewById(R.id.photo_screen).setVisibility(View.VISIBLE);

        getSupportFragmentManager().beginTransaction().remove(expandFragment).commitAllowingStateLoss();
    }

    /**
     * A page that failed to load shows its own error look; nothing else reads the flags.
     */
    @Override
    public void onSelectionChanged(SparseBooleanArray loadFailedByPosition) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    /**
     * Deletes the shown photo from the device; the pager drops its page, and the gallery drops it
     * when the folder index reloads. The screen closes with the last photo.
     */
    void deletePhoto() {
        int position = pager.getCurrentItem();
        if (FolderManager.getInstance().delete(photos.get(position)) > 0) {
            AnalyticsFacade.logDelete(this);
            photos.remove(position);
            adapter.notifyDataSetChanged();
            if (photos.isEmpty()) {
                finish();
            }
        }
    }

    /**
     * Offers the shown photo's media URI to the apps that take an image.
     */
    void sharePhoto() {
        MediaContent photo = photos.get(pager.getCurrentItem());
        Intent send = new Intent(Intent.ACTION_SEND)
                .setType("image/*")
                .putExtra(Intent.EXTRA_STREAM, ContentUris.withAppendedId(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Long.parseLong(photo.getId())));
        startActivity(Intent.createChooser(send, getString(R.string.share)));
        AnalyticsFacade.logGalleryShare(this);
    }
}
