/*
 * Supplies one PhotoHolderFragment for each MediaContent in the photo list and tracks which pages
 * failed to load. Each fragment gets two forwarders. One routes its load result into
 * setLoadFailed, which pushes a copy of the failure map to the selection listener. The other
 * routes its ready signal into onPageSelected, which goes to the page-change listener. Both
 * listeners must be set before any fragment finishes loading.
 */
package com.dorvira.cheek.ui.photo.pager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseBooleanArray;
import android.view.ViewGroup;

import com.dorvira.camera_common.media.MediaContent;
import com.dorvira.camera_common.media.MediaEnums;
import com.dorvira.cheek.ui.photo.main.PhotoMainView;

import java.util.ArrayList;
import java.util.List;

public class PhotoPagerAdapter extends FragmentPagerAdapter implements PhotoMainView {

    private static final String TAG = PhotoPagerAdapter.class.getSimpleName();

    /**
     * Only the first fragment this adapter ever creates gets a 500 ms rotation duration.
     */
    private boolean firstBind = true;
    private SparseBooleanArray loadFailedByPosition = new SparseBooleanArray();
    private PhotoMainView.SelectionListener selectionListener;
    private PhotoMainView.PageChangeListener pageChangeListener;
    private List<MediaContent> photos = new ArrayList<>();

    public PhotoPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Marks the page as not failed until its fragment reports a result.
        loadFailedByPosition.append(position, false);

        PhotoHolderFragment fragment = PhotoHolderFragment
                .newInstance(getPhotoAt(position), position);

        fragment.setLoadStateListener(LoadStateForwarder.create(this));
        fragment.setImageReadyListener(ImageReadyForwarder.create(this));

        if (firstBind) {
            fragment.setAnimationDuration(500);
            firstBind = false;
        }
        return fragment;
    }

    @Override
    public long getItemId(int position) {
        MediaContent photo = getPhotoAt(position);
        // FragmentPagerAdapter uses this id to name and find fragments, so a fragment's identity
        // follows its content's hashCode, not its position. Out-of-range positions get the hash of
        // the EMPTY placeholder.
        return photo != null ? photo.hashCode() : 0;
    }

    @Override
    public int getItemPosition(Object object) {
        PhotoHolderFragment fragment = (PhotoHolderFragment) object;
        int index = indexOfPhoto(fragment.getContent());
        // If the content moved from position 3 to 1, this returns 1 and updates the fragment's
        // position. If the content is gone from the list, it returns POSITION_NONE so the pager
        // removes the fragment.
        if (index == -10101) {
            index = POSITION_NONE;
        } else if (index == fragment.getPosition()) {
            index = POSITION_UNCHANGED;
        } else {
            fragment.setPosition(index);
        }
        return index;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        // Dropping the entry keeps the map limited to pages that currently have fragments.
        loadFailedByPosition.delete(position);
    }

    private MediaContent getPhotoAt(int position) {
        // Positions past the end yield EMPTY content rather than throwing.
        if (photos.size() <= position) {
            return MediaContent.create(MediaEnums.ContentType.EMPTY);
        }
        return photos.get(position);
    }

    // -10101 marks content that is no longer in the list
    private int indexOfPhoto(MediaContent photo) {
        int index = photos.indexOf(photo);
        if (index < 0) {
            index = -10101;
        }
        return index;
    }

    @Override
    public void setPhotos(List<MediaContent> photos) {
        // The caller's list is kept by reference, not copied.
        this.photos = photos;
        notifyDataSetChanged();
    }

    @Override
    public void setSelectionListener(PhotoMainView.SelectionListener listener) {
        this.selectionListener = listener;
    }

    @Override
    public void setPageChangeListener(PhotoMainView.PageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    public void setLoadFailed(int position, boolean failed) {
        // Deleting first makes append replace any earlier value. The listener gets a clone, so it
        // cannot change this map.
        loadFailedByPosition.delete(position);
        loadFailedByPosition.append(position, failed);

        selectionListener.onSelectionChanged(loadFailedByPosition.clone());
    }

    public void onPageSelected(int position) {
        pageChangeListener.onPageSelected(position);
    }
}
