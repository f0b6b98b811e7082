/*
 * Shows one media folder's pictures in a three-column grid and reports user actions to the gallery
 * over the shared event bus. ThumbnailEvent messages arriving at onEvent set the folder key and
 * reload the picture list from FolderManager, and the inner adapter then redraws from that list. A
 * tap reads its picture back from the same list by adapter position, so the list and the grid must
 * stay in step. onEvent and showShadow use views bound when the view is created, so they rely on
 * onViewCreated having run.
 */
package com.dorvira.cheek.ui.gallery.thumbnail_refac;

import android.graphics.Point;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.squareup.otto.Subscribe;
import com.dorvira.camera_common.media.FolderManager;
import com.dorvira.camera_common.media.MediaContent;
import com.dorvira.cheek.ui.base.BaseFragment;
import com.dorvira.cheek.ui.gallery.GalleryEvent;
import com.dorvira.cheek.util.SharedInstances;
import com.sweetselfie.arfilter.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the selected folder's pictures. The folder comes with FOLDER_REFRESH / FOLDER_SELECT
 * events; a tap posts PICTURE_SELECT and a drag posts SCROLL to the gallery.
 */
public class ThumbnailFragment extends BaseFragment {
    private static final String TAG = ThumbnailFragment.class.getSimpleName();

    /**
     * Number of grid columns. It also divides the parent width to give each cell's height, so the
     * cells stay square whatever value it takes.
     */
    private static final int SPAN_COUNT = 3;

    @BindView(R.id.gallery_thumbnail_recycler) public RecyclerView recyclerView;
    @BindView(R.id.gallery_thumbnail_shadow) public View shadow;

    /**
     * Created once per fragment and reads the pictures field on every call, so replacing that list
     * and then calling notifyDataSetChanged is how new content reaches the grid.
     */
    private final ThumbnailAdapter adapter = new ThumbnailAdapter();
    /**
     * Starts empty, so getItemCount returns 0 until the first folder event arrives.
     */
    private List<MediaContent> pictures = new ArrayList<>();
    /**
     * Bucket id of the folder last loaded; sent with PICTURE_SELECT so the gallery knows which
     * folder the picture index refers to.
     */
    private String folderKey;

    public static ThumbnailFragment newInstance() {
        ThumbnailFragment fragment = new ThumbnailFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_thumbnail;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), SPAN_COUNT));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                // Only a drag by the user counts; scrolling back to the top does not.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    // Posted once at the start of each drag, not for every scroll step, because
                    // only the change to the DRAGGING state triggers it.
                    SharedInstances.getInstance().post(new GalleryEvent(GalleryEvent.EventType.SCROLL));
                }
            }
        });
    }

    /**
     * Dims the grid while the folder list is open over it.
     */
    public void showShadow(boolean show) {
        shadow.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Subscribe
    public void onEvent(ThumbnailEvent event) {
        switch (event.getType()) {
            case SHOW_SHADOW:
                showShadow(true);
                break;
            case HIDE_SHADOW:
                showShadow(false);
                break;
            case FOLDER_REFRESH:
                loadFolder(event.getFolderKey());
                break;
            case FOLDER_SELECT:
                loadFolder(event.getFolderKey());
                // Jumps to the first item of the newly chosen folder without animation; a plain
                // refresh keeps the current scroll position.
                recyclerView.scrollToPosition(0);
                break;
            case SCROLL_UP:
                // Animated scroll, unlike the instant jump after FOLDER_SELECT.
                recyclerView.smoothScrollToPosition(0);
                break;
        }
    }

    private void loadFolder(String folderKey) {
        this.folderKey = folderKey;
        FolderManager manager = FolderManager.getInstance();
        // Replaces the list reference instead of editing it; the grid shows the new list only
        // after the notify on the next line.
        pictures = manager.getContents(manager.getFolder(folderKey));
        // A full rebind, because positions held by the grid may now point at different pictures.
        adapter.notifyDataSetChanged();
    }

    /**
     * The start point is the thumbnail's top-left inside the grid and the end point its size; the
     * gallery adds the top menu's height.
     */
    private void selectPicture(View thumbnail, int index) {
        GalleryEvent event = new GalleryEvent(GalleryEvent.EventType.PICTURE_SELECT);
        // The index comes from getAdapterPosition, which the click handler has already checked
        // against NO_POSITION, so it lies inside the current list.
        event.setPicture(pictures.get(index));
        event.setPictureIndex(index);
        event.setFolderKey(folderKey);
        // getX and getY are relative to the RecyclerView. For example, with a grid 1080 wide and
        // no padding, the second cell of the first row gives (360, 0) and a size of 360 by 360.
        event.setStartPoint(new Point((int) thumbnail.getX(), (int) thumbnail.getY()));
        event.setEndPoint(new Point(thumbnail.getWidth(), thumbnail.getHeight()));
        SharedInstances.getInstance().post(event);
    }

    private class ThumbnailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_thumbnail_item, parent, false);
            // Square cells, SPAN_COUNT to a row.
            view.getLayoutParams().height = parent.getMeasuredWidth() / SPAN_COUNT;
            final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {
            };
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Between layout and the tap the holder may be unbound or its item removed;
                    // NO_POSITION then means there is no picture to select.
                    if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                        selectPicture(v, holder.getAdapterPosition());
                    }
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The load is tied to this fragment's lifecycle. The item view itself is cast to
            // ImageView, so the item layout's root has to be an ImageView.
            Glide.with(ThumbnailFragment.this)
                    .load(pictures.get(position).getPath())
                    .asBitmap()
                    .centerCrop()
                    .into((ImageView) holder.itemView);
        }

        @Override
        public int getItemCount() {
            return pictures.size();
        }
    }
}
