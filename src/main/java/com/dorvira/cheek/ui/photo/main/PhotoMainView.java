package com.dorvira.cheek.ui.photo.main;

import android.util.SparseBooleanArray;

import com.dorvira.camera_common.media.MediaContent;

import java.util.List;

/**
 * The photo screen's pager: the photos it pages through, and the listeners it reports page loads to.
 */
public interface PhotoMainView {

    void setPhotos(List<MediaContent> photos);

    void setSelectionListener(SelectionListener listener);

    void setPageChangeListener(PageChangeListener listener);

    interface SelectionListener {
        /**
         * Each built page's position maps to true when its image failed to load.
         */
        void onSelectionChanged(SparseBooleanArray loadFailedByPosition);
    }

    interface PageChangeListener {
        void onPageSelected(int position);
    }
}
