package com.dorvira.cheek.ui.photo;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Size;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;

import com.dorvira.camera_common.AppGlobals;
import com.dorvira.camera_common.camera.CameraTypes;
import com.dorvira.camera_common.media.FolderManager;
import com.dorvira.camera_common.media.MediaContent;
import com.dorvira.camera_common.orientation.Orientation;
import com.dorvira.cheek.filter.FilterManager;
import com.dorvira.cheek.ui.base.BaseActivity;
import com.dorvira.cheek.ui.base.BaseFragment;
import com.dorvira.cheek.ui.common.AutoRotateManager;
import com.dorvira.cheek.ui.common.ExpandFragment;
import com.dorvira.cheek.ui.common.ExpandMatrix;
import com.dorvira.cheek.ui.filter.FilterMenuEvent;
import com.dorvira.cheek.ui.filter.FilterMenuFragment;
import com.dorvira.cheek.ui.filter.ImageFilterView;
import com.dorvira.cheek.ui.gallery.GalleryEvent;
import com.dorvira.cheek.ui.photo.main.PhotoMainView;
import com.dorvira.cheek.ui.photo.pager.PhotoPagerAdapter;
import com.dorvira.cheek.ui.photo.pager.PhotoViewPager;
import com.dorvira.cheek.util.AnalyticsFacade;
import com.dorvira.cheek.util.SharedInstances;
import com.dorvira.jpeglib.JpegCompressor;
import com.squareup.otto.Subscribe;
import com.sweetselfie.arfilter.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Shows one picture of a folder, opened from the gallery: the picture grows from its thumbnail to
 * the screen, then the folder's photos page from the tapped one, with delete, share and edit. The
 * editor shows the photo through a photo filter with its levels, and saves it as a new picture.
 */
public class PhotoActivity extends BaseActivity implements ExpandFragment.Listener,
        PhotoMainView.SelectionListener, PhotoMainView.PageChangeListener, ImageFilterView.Listener,
        AutoRotateManager.RotationListener {

    public static final String EXTRA_PICTURE = PhotoActivity.class.getSimpleName() + ".picture";
    public static final String EXTRA_PATH = PhotoActivity.class.getSimpleName() + ".path";
    public static final String EXTRA_FOLDER_KEY = PhotoActivity.class.getSimpleName() + ".folder_key";
    public static final String EXTRA_INDEX = PhotoActivity.class.getSimpleName() + ".index";
    public static final String EXTRA_MATRIX = PhotoActivity.class.getSimpleName() + ".matrix";

    private ExpandFragment expandFragment;
    private PhotoViewPager pager;
    private PhotoPagerAdapter adapter;
    private List<MediaContent> photos;
    private PhotoMenuFragment menu;
    /** The photo in the editor, its filtered view, and its saved edit (written on the GL thread). */
    private MediaContent editing;
    private ImageFilterView editView;
    private volatile File editedFile;
    /** The photo pages' turn for the device's last orientation, and the auto-rotate lock. */
    private float pageAngle;
    private boolean rotationLocked;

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
        menu = PhotoMenuFragment.newInstance();
        getSupportFragmentManager().beginTransaction()
                .add(R.id.photo_expand_container, expandFragment)
                .add(R.id.photo_menu_container, menu)
                .commit();

        // A page made while the device is turned starts turned.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
                if (f instanceof BaseFragment) {
                    ((BaseFragment) f).rotate(pageAngle, 0, rotationLocked);
                }
            }
        }, false);
        AutoRotateManager.getInstance().addListener(this, hashCode());
    }

    @Override
    protected void onDestroy() {
        AutoRotateManager.getInstance().removeListener(hashCode());
        super.onDestroy();
    }

    /**
     * Turns the photo pages with the device: a quarter turn in landscape, upright again when
     * auto-rotate is locked; lying flat keeps the last turn.
     */
    @Override
    public void onRotationChanged(Orientation orientation, float rawAngle, boolean isLocked) {
        switch (orientation) {
            case TOP:
                pageAngle = 0;
                break;
            case BOTTOM:
                pageAngle = 180;
                break;
            case LEFT:
                pageAngle = -90;
                break;
            case RIGHT:
                pageAngle = 90;
                break;
        }
        rotationLocked = isLocked;
        int duration = getResources().getInteger(R.integer.base_view_anim_duration);
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BaseFragment && fragment.getView() != null) {
                ((BaseFragment) fragment).rotate(pageAngle, duration, isLocked);
            }
        }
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
     * Offers the shown photo's media URI to the apps that take an image; in the editor, the saved
     * edit's.
     */
    void sharePhoto() {
        if (editing == null) {
            send(photos.get(pager.getCurrentItem()));
            AnalyticsFacade.logGalleryShare(this);
            return;
        }
        // The saved edit, once the folder index holds it.
        FolderManager manager = FolderManager.getInstance();
        for (MediaContent photo : manager.getContents(manager.getFolder(getIntent().getStringExtra(EXTRA_FOLDER_KEY)))) {
            if (photo.getPath().equals(editedFile.getAbsolutePath())) {
                send(photo);
                AnalyticsFacade.logShare(this);
            }
        }
    }

    private void send(MediaContent photo) {
        Intent send = new Intent(Intent.ACTION_SEND)
                .setType("image/*")
                .putExtra(Intent.EXTRA_STREAM, ContentUris.withAppendedId(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Long.parseLong(photo.getId())));
        startActivity(Intent.createChooser(send, getString(R.string.share)));
    }

    // <editor-fold desc="Editor">

    boolean isEditing() {
        return editing != null;
    }

    boolean isEditSaved() {
        return editedFile != null;
    }

    /**
     * Opens the shown photo in the editor, fitted to the screen, under the photo filter menu with
     * a fresh photo filter list ("Original").
     */
    void startEditing() {
        editing = photos.get(pager.getCurrentItem());
        editedFile = null;
        FilterManager.reset();
        editView = new ImageFilterView(this, this);
        ViewGroup container = findViewById(R.id.photo_edit_container);
        container.addView(editView);
        container.setVisibility(View.VISIBLE);
        Point screenSize = AppGlobals.getScreenSize();
        editView.loadImage(editing.getPath(), new Size(screenSize.x, screenSize.y), 0);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.photo_filter_menu_container, FilterMenuFragment.newInstance(false))
                .commit();
        menu.setEditing(true);
    }

    /** Leaves the editor for the pager; unsaved changes are dropped. */
    void stopEditing() {
        AnalyticsFacade.logExit(this);
        editView.release();
        ViewGroup container = findViewById(R.id.photo_edit_container);
        container.removeAllViews();
        container.setVisibility(View.GONE);
        getSupportFragmentManager().beginTransaction()
                .remove(getSupportFragmentManager().findFragmentById(R.id.photo_filter_menu_container))
                .commit();
        menu.setEditing(false);
        editView = null;
        editing = null;
    }

    /**
     * Writes the filtered frame as a new JPEG next to the original, from the GL thread that holds
     * it, and hands it to the media scanner.
     */
    void saveEditedPhoto() {
        final File file = new File(editing.getParentPath(), AppGlobals.getAppName() + "_" + System.currentTimeMillis() + ".jpg");
        editView.queueEvent(new Runnable() {
            @Override
            public void run() {
                byte[] jpeg = JpegCompressor.compressToJpeg(editView.readFrame(), CameraTypes.Quality.HIGH.getValue(), true);
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(jpeg);
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
                FolderManager.getInstance().scan(file.getAbsolutePath(), null);
                editedFile = file;
            }
        });
        AnalyticsFacade.logBackCamera(this);
    }

    @Override
    public void onBackPressed() {
        if (editing != null) {
            menu.confirmExit();
        } else {
            super.onBackPressed();
        }
    }

    /** A filter choice goes to the view; a level to the photo filter, then the view redraws. */
    @Subscribe
    public void onEvent(PhotoEvents.PhotoFilterLevelEvent event) {
        FilterManager photo = FilterManager.getPhoto();
        switch (event.getType()) {
            case CHANGE:
                editView.applyFilter(event.getModel());
                SharedInstances.getInstance().post(new FilterMenuEvent(FilterMenuEvent.FilterMenuEventType.updateSliderProgress));
                return;
            case ADJUST_LEVEL:
                photo.setFirstAdjustment(event.getLevel());
                break;
            case EYE_LEVEL:
                photo.setSecondAdjustment(event.getLevel());
                break;
            case LIP_LEVEL:
                photo.setThirdAdjustment(event.getLevel());
                break;
            case CHEEK_LEVEL:
                photo.setFourthAdjustment(event.getLevel());
                break;
            case SKIN_LEVEL:
                photo.setFifthAdjustment(event.getLevel());
                break;
        }
        editView.requestRender();
    }

    @Override
    public void onOutputSizeChanged(Point size) {
    }

    @Override
    public void onRendererReady() {
    }

    @Override
    public void onFilterShown() {
    }

    // </editor-fold>
}
