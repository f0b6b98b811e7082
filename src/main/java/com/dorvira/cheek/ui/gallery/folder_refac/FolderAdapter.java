/*
 * Feeds a RecyclerView of media folders. FolderPresenter pushes lists through update, which
 * compares them with the adapter's own list by position and equals and sends only the needed
 * insert, change and remove notifications. Each FolderHolder shows a folder's name, count and
 * first image through Glide, with a placeholder on failure. A click travels through
 * FolderClickListener to the FolderSelectListener given at construction.
 */
package com.dorvira.cheek.ui.gallery.folder_refac;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.dorvira.camera_common.media.MediaEnums;
import com.dorvira.camera_common.media.MediaFolder;
import com.dorvira.cheek.App;
import com.dorvira.cheek.ui.common.CharacterWrapTextView;
import com.dorvira.cheek.util.TextUtils;
import com.sweetselfie.arfilter.R;

import java.util.ArrayList;
import java.util.List;

public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.FolderHolder> implements FolderListConsumer {
    private static final String TAG = FolderAdapter.class.getSimpleName();

    private final RequestManager glideManager;

    /**
     * The adapter's own rows; update changes this list position by position and never adopts the
     * caller's list.
     */
    private List<MediaFolder> folders;
    /**
     * Package-private so that FolderClickListener can reach it.
     */
    FolderSelectListener selectListener;

    public FolderAdapter(final RequestManager glideManager, final FolderSelectListener selectListener) {
        this.glideManager = glideManager;
        this.selectListener = selectListener;
        this.folders = new ArrayList<>();
    }

    @Override
    public FolderHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        return inflateHolder(parent, viewType);
    }

    /**
     * Inflates with attachToRoot false because RecyclerView attaches the row itself. viewType is
     * ignored since every row uses one layout.
     */
    public FolderHolder inflateHolder(final ViewGroup parent, final int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View view = inflater.inflate(R.layout.gallery_folder_item, parent, false);

        return new FolderHolder(view);
    }

    @Override
    public void onBindViewHolder(final FolderHolder holder, final int position) {
        bindHolder(holder, position);
    }

    /**
     * A fresh listener is set on every bind. It reads holder.folder at click time, so a recycled
     * holder reports the folder it currently shows.
     */
    public void bindHolder(final FolderHolder holder, final int position) {
        holder.bindFolder(folders.get(position));
        holder.setClickListener(FolderClickListener.create(FolderAdapter.this, holder));
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    /**
     * Example: 5 rows replaced by 3 trims to the first 3 and signals 2 removals from position 3,
     * then compares positions 0 to 2. Example: 2 rows replaced by 4 compares positions 0 and 1,
     * then appends positions 2 and 3 with notifyItemInserted.
     */
    @Override
    public void update(List<MediaFolder> folders) {
        if (this.folders == null) this.folders = new ArrayList<>();

        int previousSize = this.folders.size();

        // Trimming comes first, so every later index is either an existing row or the next append
        // position.
        if (this.folders.size() > folders.size()) {
            this.folders = this.folders.subList(0, folders.size());
            this.notifyItemRangeRemoved(folders.size(), previousSize - folders.size());
        }

        for (int i = 0; i < folders.size(); i++) {
            // True once i passes the current end; the new row is then appended and reported as an
            // insert, not a change.
            boolean appended = this.folders.size() <= i;
            if (updateFolder(i,
                    this.folders.size() > i ? this.folders.get(i) : null,
                    folders.size() > i ? folders.get(i) : null)) {
                if (appended) notifyItemInserted(i); else notifyItemChanged(i);
            }
        }
    }

    /**
     * Writes newFolder into slot i and returns true only when the slot was empty or the old folder
     * is not equal to it. Equal folders are left alone and cause no redraw.
     */
    private boolean updateFolder(int i, MediaFolder currentFolder, MediaFolder newFolder) {
        boolean shouldNotify = false;
        if (currentFolder == null || !currentFolder.equals(newFolder)) {
            shouldNotify = true;
            if (folders.size() > i) {
                folders.set(i, newFolder);
            } else {
                folders.add(i, newFolder);
            }
        }
        return shouldNotify;
    }


    /**
     * Serves as its own layout listener and Glide listener, so it can reload after layout and
     * switch to the no-image look on failure.
     */
    protected class FolderHolder extends RecyclerView.ViewHolder implements ViewTreeObserver.OnGlobalLayoutListener, RequestListener<String, Bitmap> {
        private Unbinder unbinder;

        @BindView(R.id.gallery_holder_container) public View container;
        @BindView(R.id.gallery_folder_image) public ImageView folderImage;
        @BindView(R.id.gallery_folder_name) public CharacterWrapTextView folderName;
        @BindView(R.id.gallery_folder_number) public TextView folderNumber;

        @BindColor(R.color.background_no_image) public int errorBackGroundColor;
        @BindDrawable(R.drawable.ic_thumb_no_img) public Drawable errorDrawable;

        MediaFolder folder;
        private String imagePath;

        FolderHolder(final View itemView) {
            super(itemView);

            unbinder = ButterKnife.bind(this, itemView);
            // Clips the loaded bitmap to the image view's outline.
            folderImage.setClipToOutline(true);
        }

        /**
         * Folders of type TOTAL show the all_picture string instead of their own name.
         */
        private void bindFolder(final MediaFolder folder) {
            this.folder = folder;

            String folderNameStr = null;
            if (folder.getType() == MediaEnums.FolderType.TOTAL) {
                folderNameStr = App.getStringRes(R.string.all_picture);
            } else {
                folderNameStr = this.folder.getName();
            }
            folderName.setText(TextUtils.identity(folderNameStr));
            folderNumber.setText(String.valueOf(folder.getCount()));
            // Loads now and again after the next layout pass. The listener removes itself after
            // one call.
            folderImage.getViewTreeObserver().addOnGlobalLayoutListener(this);
            imagePath = folder.getFirstImagePath();
            loadImage();
        }

        private void setClickListener(final View.OnClickListener listener) {
            container.setOnClickListener(listener);
        }

        /**
         * Decodes imagePath as an ARGB_8888 bitmap where possible and center-crops it into
         * folderImage.
         */
        private void loadImage() {
            glideManager
                    .load(imagePath)
                    .asBitmap()
                    .format(DecodeFormat.PREFER_ARGB_8888)
                    .centerCrop()
                    .listener(this)
                    .into(folderImage);
        }

        /**
         * Runs once the view has been laid out with its final size, then reloads the image.
         */
        @Override
        public void onGlobalLayout() {
            folderImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            loadImage();
        }

        @Override
        public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
            // Returning true tells Glide the failure is handled, so the centred no-image drawable
            // on its background colour stays instead of Glide's own error handling.
            folderImage.setScaleType(ImageView.ScaleType.CENTER);
            folderImage.setImageDrawable(errorDrawable);
            folderImage.setBackgroundColor(errorBackGroundColor);
            return true;
        }

        @Override
        public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
            // Returning false lets Glide put the bitmap into folderImage itself.
            return false;
        }
    }

    /**
     * Receives the folder of a clicked row. FolderFragment supplies a FolderSelectForwarder for
     * it.
     */
    interface FolderSelectListener {
        void onFolderSelected(MediaFolder folder);
    }

}
