/*
 * Hosts the folder list. The fragment creates a FolderPresenter and attaches itself in onCreate,
 * then gives a FolderAdapter to both the RecyclerView and the presenter once its view exists.
 * Resume, pause and destroy are forwarded to the presenter, and clicked folders come back through
 * selectFolder.
 */
package com.dorvira.cheek.ui.gallery.folder_refac;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.dorvira.camera_common.media.MediaFolder;
import com.dorvira.cheek.ui.base.BaseFragment;
import com.sweetselfie.arfilter.R;

public class FolderFragment extends BaseFragment implements FolderView {

    private static final String TAG = FolderFragment.class.getSimpleName();

    private FolderPresenter presenter;

    @BindView(R.id.gallery_folder_recycler)
    public RecyclerView recyclerView;
    private FolderAdapter adapter;

    public static FolderFragment newInstance() {
        Bundle args = new Bundle();

        FolderFragment fragment = new FolderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_folder;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Attaching here registers the presenter with FolderManager until onDestroy detaches it.
        presenter = new FolderPresenter();
        presenter.attachView(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!isReady()) return;

        // Built once and kept when the view is recreated, so its rows persist. The Glide manager
        // is tied to this fragment's lifecycle.
        if (adapter == null) adapter = new FolderAdapter(Glide.with(this), FolderSelectForwarder.create(this));

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        // setConsumer refreshes at once, filling the adapter from the folders FolderManager holds
        // now.
        presenter.setConsumer(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isReady()) return;
        presenter.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    /**
     * Package-private entry point called by FolderSelectForwarder.
     */
    void selectFolder(MediaFolder folder) {
        presenter.onFolderClicked(folder);
    }
}
