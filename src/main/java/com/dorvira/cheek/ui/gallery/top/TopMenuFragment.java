package com.dorvira.cheek.ui.gallery.top;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.squareup.otto.Subscribe;
import com.dorvira.camera_common.media.FolderManager;
import com.dorvira.camera_common.media.MediaEnums;
import com.dorvira.camera_common.media.MediaFolder;
import com.dorvira.cheek.ui.base.BaseFragment;
import com.dorvira.cheek.ui.gallery.GalleryEvent;
import com.dorvira.cheek.util.SharedInstances;
import com.sweetselfie.arfilter.R;

/**
 * Top bar of the gallery: the selected folder's name with an arrow that points up while the folder
 * list is open, and a close button. It starts with the arrow down, because the gallery's first
 * ARROW_DOWN is posted before this fragment is on the bus.
 */
public class TopMenuFragment extends BaseFragment {
    private static final String TAG = TopMenuFragment.class.getSimpleName();

    @BindView(R.id.gallery_top_folder) public View folderButton;
    @BindView(R.id.gallery_top_title) public TextView title;
    @BindView(R.id.gallery_top_arrow) public ImageView arrow;
    @BindView(R.id.gallery_top_close) public View close;

    public static TopMenuFragment newInstance() {
        TopMenuFragment fragment = new TopMenuFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.gallery_menu_top;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The gallery toggles the folder list on TOP_CLICK and leaves on CLOSE.
        folderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedInstances.getInstance().post(new GalleryEvent(GalleryEvent.EventType.TOP_CLICK));
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedInstances.getInstance().post(new GalleryEvent(GalleryEvent.EventType.CLOSE));
            }
        });
    }

    @Subscribe
    public void onEvent(TopMenuEvent event) {
        switch (event.getType()) {
            case ARROW_UP:
                arrow.setImageResource(R.drawable.ic_gallery_arrow_up);
                break;
            case ARROW_DOWN:
                arrow.setImageResource(R.drawable.ic_gallery_arrow_down);
                break;
            case FOLDER_REFRESH:
                updateTitle(FolderManager.getInstance().getFolder(event.getFolderKey()));
                break;
        }
    }

    /**
     * The TOTAL folder shows the all-pictures label instead of its stored name, as in the folder
     * list.
     */
    private void updateTitle(MediaFolder folder) {
        if (folder.getType() == MediaEnums.FolderType.TOTAL) {
            title.setText(R.string.all_picture);
        } else {
            title.setText(folder.getName());
        }
    }
}
