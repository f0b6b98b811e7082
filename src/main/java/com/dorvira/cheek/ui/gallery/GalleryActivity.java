/*
 * Runs the gallery screen. It places a top menu, a folder list and a thumbnail grid fragment into
 * three containers, then reacts to GalleryEvents from the Otto bus. The folder list slides in and
 * out of view, and menuExpanded records whether it is shown. Every toggle posts matching arrow and
 * shadow events on the shared bus. Picking a picture collapses the list and starts PhotoActivity
 * with the thumbnail's on-screen bounds, and back collapses an open list before it leaves.
 */
package com.dorvira.cheek.ui.gallery;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindInt;
import butterknife.BindString;
import butterknife.BindView;

import com.squareup.otto.Subscribe;
import com.dorvira.camera_common.media.FolderManager;
import com.dorvira.camera_common.media.MediaContent;
import com.dorvira.camera_common.media.MediaFolder;
import com.dorvira.cheek.bitmap.DeviceOrientation;
import com.dorvira.cheek.ui.base.BaseActivity;
import com.dorvira.cheek.ui.base.BaseFragment;
import com.dorvira.cheek.ui.common.ExpandMatrix;
import com.dorvira.cheek.ui.gallery.folder_refac.FolderFragment;
import com.dorvira.cheek.ui.gallery.thumbnail_refac.ThumbnailEvent;
import com.dorvira.cheek.ui.gallery.thumbnail_refac.ThumbnailFragment;
import com.dorvira.cheek.ui.gallery.top.TopMenuEvent;
import com.dorvira.cheek.ui.gallery.top.TopMenuFragment;
import com.dorvira.cheek.ui.photo.PhotoActivity;
import com.dorvira.cheek.util.SharedInstances;
import com.sweetselfie.arfilter.R;

public class GalleryActivity extends BaseActivity {

    private static final String TAG = GalleryActivity.class.getSimpleName();

    /**
     * Created in setupFragments. The heights from getViewSize on topMenuFragment and
     * folderFragment set the photo start offset and the slide distance.
     */
    BaseFragment topMenuFragment;
    BaseFragment folderFragment;
    ThumbnailFragment thumbnailFragment;

    private final int topMenuContainerId = R.id.gallery_top_menu_container;
    private final int folderContainerId = R.id.gallery_folder_container;
    private final int thumbnailContainerId = R.id.gallery_thumbnail_container;

    @BindView(R.id.gallery_thumbnail_container) public FrameLayout galleryContainer;
    @BindView(R.id.gallery_folder_container) public FrameLayout folderContainer;
    @BindView(R.id.gallery_top_menu_container) public FrameLayout menuContainer;
    @BindView(R.id.gallery_root_view) public View rootView;

    @BindInt(R.integer.base_view_anim_duration) public int animDuration;
    @BindString(R.string.error_load_picture) public String loadErrorMsg;

    /**
     * Makes the first toggleFolder, the one called from onCreate, hide the list at once instead of
     * animating it.
     */
    private boolean firstLaunch = true;
    /**
     * True while the folder list is shown. It starts true, but the first toggleFolder sets it to
     * false.
     */
    private boolean menuExpanded = true;

    private MediaContent selectedItem;
    private MediaFolder selectedFolder;

    /**
     * The extra stores the activity's simple name plus ".exam" under a key that is that same
     * string.
     */
    public static Intent createIntent(final Context context) {
        final Intent intent = new Intent(context, GalleryActivity.class);
        final String exam = GalleryActivity.class.getSimpleName() + ".exam";
        intent.putExtra(exam, exam);

        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gallery;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupFragments();
        // Leaves the folder list hidden: this first call only makes the container invisible and
        // posts ARROW_DOWN and HIDE_SHADOW.
        toggleFolder();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Resets the shared device orientation to 0 each time the gallery starts.
        DeviceOrientation.setOrientation(0.0F);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Undoes INVISIBLE, which sets alpha to 0, when the gallery comes back to the foreground.
        rootView.setAlpha(1);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void setupFragments() {
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        thumbnailFragment = ThumbnailFragment.newInstance();
        folderFragment = FolderFragment.newInstance();
        topMenuFragment = TopMenuFragment.newInstance();

        // replace removes whatever fragment already sits in each container before it adds the new
        // one.
        transaction.replace(topMenuContainerId, topMenuFragment)
                .replace(thumbnailContainerId, thumbnailFragment)
                .replace(folderContainerId, folderFragment);

        // commit only schedules the transaction, so the fragments' views do not exist yet when
        // onCreate returns.
        transaction.commit();
    }

    private void toggleFolder() {
        if (firstLaunch) {
            folderContainer.setVisibility(View.INVISIBLE);
            firstLaunch = false;
            menuExpanded = false;
        } else {
            // Passes the state from before the flip: false slides the list in and true slides it
            // out.
            animateFolder(menuExpanded);
            menuExpanded = !menuExpanded;
        }

        // Runs after the flip, so the arrow points up and the thumbnails are shaded while the list
        // is shown, whatever collapsed or opened it.
        updateTopMenuArrow();
        updateThumbnailShadow();
    }

    private void updateTopMenuArrow() {
        if (menuExpanded) {
            SharedInstances.getInstance().post(new TopMenuEvent(TopMenuEvent.TopMenuEventType.ARROW_UP));
        } else {
            SharedInstances.getInstance().post(new TopMenuEvent(TopMenuEvent.TopMenuEventType.ARROW_DOWN));
        }
    }

    private void updateThumbnailShadow() {
        if (menuExpanded) {
            SharedInstances.getInstance().post(new ThumbnailEvent(ThumbnailEvent.ThumbnailEventType.SHOW_SHADOW));
        } else {
            SharedInstances.getInstance().post(new ThumbnailEvent(ThumbnailEvent.ThumbnailEventType.HIDE_SHADOW));
        }
    }

    private void animateFolder(boolean menuExpanded) {
        // With false the target is 0, the resting place. With true it is minus the folder view
        // height, so a 600-pixel list moves to -600, fully above.
        int translateY = menuExpanded ? -folderFragment.getViewSize().y : 0;
        // An invisible container is first placed one height up, so its first appearance slides
        // down instead of popping in.
        if (folderContainer.getVisibility() == View.INVISIBLE) {
            folderContainer.setY(folderFragment.getViewSize().y * -1);
        }
        folderContainer.setVisibility(View.VISIBLE);

        folderContainer
                .animate()
                .translationY(translateY)
                .setDuration(animDuration);
    }

    /**
     * The start point is the thumbnail's top-left in the grid and the end point its size. The start
     * y is shifted down by the top menu height. A start of (40, 200) under a 150-pixel menu gives a
     * start of (40, 350).
     */
    private ExpandMatrix computeBounds(Point selectedStartPoint, Point selectedEndPoint) {
        return ExpandMatrix.builder()
                .setStartX(selectedStartPoint.x)
                .setStartY(selectedStartPoint.y + topMenuFragment.getViewSize().y)
                .setStartWidth(selectedEndPoint.x)
                .setStartHeight(selectedEndPoint.y)
                .build();
    }

    /**
     * Collapses an open list first, then records the picture and its folder. It starts
     * PhotoActivity with the picture, its path, the folder key, the index in the folder and the
     * expand bounds.
     */
    public void openPhoto(GalleryEvent galleryEvent) {
        if (menuExpanded) {
            toggleFolder();
        }
        selectedItem = galleryEvent.getPicture();
        selectedFolder = FolderManager.getInstance().getFolder(galleryEvent.getFolderKey());
        startActivity(PhotoActivity.createIntent(this,
                galleryEvent.getPicture(),
                galleryEvent.getPicture().getPath(),
                galleryEvent.getFolderKey(),
                galleryEvent.getPictureIndex(),
                computeBounds(galleryEvent.getStartPoint(), galleryEvent.getEndPoint())));
    }

    /**
     * Receives each GalleryEvent posted on the Otto bus while this activity is registered.
     * FOLDER_UPDATE has no case here and does nothing.
     */
    @Subscribe
    public void onEvent(GalleryEvent galleryEvent) {
        switch (galleryEvent.getType()) {
            case TOP_CLICK:
                toggleFolder();
                break;
            case CLOSE:
                closeGallery();
                break;
            case FOLDER_SELECT:
                // FolderPresenter posts this on every folder click. The selection is stored, and
                // toggleFolder flips the list, which is open while folders are clicked.
                selectedFolder = FolderManager.getInstance().getFolder(galleryEvent.getFolderKey());
                toggleFolder();
                break;
            case PICTURE_SELECT:
                this.openPhoto(galleryEvent);
                break;
            case SCROLL:
                // A scroll only collapses the list and never opens it.
                if (menuExpanded) {
                    toggleFolder();
                }
                break;
            case INVISIBLE:
                rootView.setAlpha(0);
                break;
        }
    }

    /**
     * Calls the superclass back handling directly and skips the collapse step in onBackPressed, so
     * CLOSE leaves even with the list open.
     */
    private void closeGallery() {
        super.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Back collapses an open list instead of leaving. showShadow(false) hides the thumbnail
        // shadow directly as well as through the HIDE_SHADOW event that toggleFolder posts.
        if (menuExpanded) {
            toggleFolder();
            thumbnailFragment.showShadow(false);
        } else {
            super.onBackPressed();
        }
    }
}
