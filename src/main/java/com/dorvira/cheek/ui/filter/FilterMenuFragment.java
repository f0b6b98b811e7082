/*
 * Runs in home or photo mode, taken from its arguments. onCreateView chooses mode-specific select
 * and navigation callbacks, wires every slider part by index, and then asks the presenter to load
 * filters. The current filter is always read from FilterManager's manager for that mode. Bus
 * events trigger swipes between filters, level refreshes, enabling or disabling, photo reloads and
 * closing sliders. While viewsEnabled is false, taps and swipes are ignored and touches on the
 * images, the strip and the sliders are consumed.
 */
package com.dorvira.cheek.ui.filter;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import butterknife.BindFloat;
import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.dorvira.cheek.filter.FilterManager;
import com.dorvira.cheek.model.Filter;
import com.dorvira.cheek.ui.base.BaseFragment;
import com.dorvira.cheek.util.ViewSetters;
import com.squareup.otto.Subscribe;
import com.ssomai.android.scalablelayout.ScalableLayout;
import com.sweetselfie.arfilter.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The filter strip and the five level sliders (filter, eye, lip, cheek, skin, in the binding's
 * order) of the home screen or of the photo editor, as its arguments say. Choices and levels go
 * through FilterMenuPresenter to the screen that owns the filter.
 */
public class FilterMenuFragment extends BaseFragment implements FilterMenuView, SeekBar.OnSeekBarChangeListener {
    private static final String TAG = FilterMenuFragment.class.getSimpleName();
    private static final String ARG_HOME = TAG + ".is_home";

    @BindView(R.id.filter_slider_container) public ScalableLayout filterSliderContainer;
    @BindView(R.id.filter_slider_layout) public LinearLayout filterSliderLayout;
    @BindView(R.id.filter_menu_recycler_container) public ScalableLayout recyclerContainer;
    @BindView(R.id.filter_menu_recycler) public RecyclerView recyclerView;

    @BindViews({R.id.filter_menu_slider_container, R.id.eye_menu_slider_container, R.id.lip_menu_slider_container, R.id.cheek_menu_slider_container, R.id.skin_menu_slider_container})
    public ScalableLayout[] sliderContainers;
    @BindViews({R.id.filter_menu_slider_image, R.id.eye_menu_slider_image, R.id.lip_menu_slider_image, R.id.cheek_menu_slider_image, R.id.skin_menu_slider_image})
    public ImageView[] sliderImageViews;
    @BindViews({R.id.filter_menu_slider_expand_touch_area, R.id.eye_menu_slider_expand_touch_area, R.id.lip_menu_slider_expand_touch_area, R.id.cheek_menu_slider_expand_touch_area, R.id.skin_menu_slider_expand_touch_area})
    public FrameLayout[] sliderExpandTouchAreas;
    @BindViews({R.id.filter_menu_slider, R.id.eye_menu_slider, R.id.lip_menu_slider, R.id.cheek_menu_slider, R.id.skin_menu_slider})
    public SeekBar[] menuSliders;

    /**
     * Dimensions read as floats for ScalableLayout; openSlider uses the two slider widths.
     */
    @BindFloat(R.dimen.filter_menu_recycler_container_height) public float recyclerContainerDimen;
    @BindFloat(R.dimen.filter_menu_recycler_standard_height) public float standardDimen;
    @BindFloat(R.dimen.filter_menu_padding) public float recyclerPaddingDimen;
    @BindFloat(R.dimen.filter_slider_container_min_width) public float sliderContainerWidth;
    @BindFloat(R.dimen.filter_slider_container_max_width) public float selectedSliderContainerWidth;

    private final FilterMenuPresenter presenter = new FilterMenuPresenter();
    private final FilterMenuAdapter adapter = new FilterMenuAdapter();
    private FilterMenuAdapter.NavigationListener navigationListener;
    private FilterMenuNavigation.NavigationTarget target;
    private boolean isHome;
    private ArrayList<Filter> filters = new ArrayList<>();
    /** The slider shown at full width, -1 when all are closed. */
    private int openSlider = -1;
    /** Cleared by disableAllView: touches on the menu are then swallowed. */
    private boolean viewsEnabled = true;

    public static FilterMenuFragment newInstance(boolean isHome) {
        FilterMenuFragment fragment = new FilterMenuFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_HOME, isHome);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_filter_menu;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // super inflates, binds and registers on the bus, so the bound views used below are
        // already set.
        View root = super.onCreateView(inflater, container, savedInstanceState);
        // The arguments must hold ARG_HOME, so create the fragment through newInstance; without
        // arguments getArguments() is null and this line throws.
        isHome = getArguments().getBoolean(ARG_HOME);
        // target restricts the navigation events this fragment acts on to its own mode.
        target = isHome ? FilterMenuNavigation.NavigationTarget.HOME : FilterMenuNavigation.NavigationTarget.PHOTO;
        if (isHome) {
            adapter.setItemSelectListener(HomeFilterSelectCallback.create(this));
            navigationListener = HomeDirectionCallback.create(this);
        } else {
            adapter.setItemSelectListener(PhotoFilterSelectCallback.create(this));
            navigationListener = PhotoDirectionCallback.create(this);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
        recyclerView.setOnTouchListener(RecyclerTouchListener.create(this));
        filterSliderContainer.setOnTouchListener(ContainerTouchListener.create(this));
        // For each index i, the image, the expand area and the SeekBar of slider i are wired;
        // level changes come back through onProgressChanged.
        for (int i = 0; i < menuSliders.length; i++) {
            sliderImageViews[i].setOnTouchListener(ImageTouchListener.create(this));
            sliderExpandTouchAreas[i].setOnTouchListener(SliderExpandTouchListener.create(this));
            menuSliders[i].setOnTouchListener(SliderTouchListener.create(this));
            menuSliders[i].setOnSeekBarChangeListener(this);
        }
        // Every slider starts at the narrow width.
        openSlider(-1);

        // Attached before loadFilters, so the presenter already has a view when it starts.
        presenter.attachView(this);
        presenter.loadFilters(isHome);
        return root;
    }

    @Override
    public void onDestroyView() {
        // Detached before BaseFragment unbinds the views, so getView() on the presenter returns
        // null from then on.
        presenter.detachView();
        super.onDestroyView();
    }

    private Filter currentFilter() {
        // Home and photo keep separate managers, so each menu reads the filter of its own mode.
        return isHome ? FilterManager.getHome().getCurrentFilter() : FilterManager.getPhoto().getCurrentFilter();
    }

    // <editor-fold desc="FilterMenuView">

    @Override
    public void setSliderVisible(boolean visible) {
        // INVISIBLE rather than GONE, so the slider panel keeps its space in the layout.
        filterSliderContainer.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void setSelectedIndex(int selectedIndex) {
        adapter.setSelectedIndex(selectedIndex);
        recyclerView.scrollToPosition(selectedIndex);
    }

    /** Selects the manager's current filter and shows its levels. */
    @Override
    public void setFilterItems(ArrayList<Filter> filters) {
        this.filters = filters;
        adapter.setFilters(filters);
        Filter current = currentFilter();
        // indexOf matches by equals; if the current filter is not in the list the result is -1 and
        // no row is highlighted.
        setSelectedIndex(filters.indexOf(current));
        // The panel is hidden here directly for the original, id 0, because the presenter is not
        // called on this path.
        setSliderVisible(current.getId() != 0);
        updateSliderProgress();
    }

    /** The chosen filter was chosen again: its sliders come back. */
    @Override
    public void onMaxLevelReached() {
        setSliderVisible(true);
    }

    @Override
    public void clearFilterItems() {
        // Replaced by an empty list; onEvent then drops swipe events, because it checks
        // filters.isEmpty().
        filters = new ArrayList<>();
        adapter.setFilters(filters);
    }

    // </editor-fold>

    // <editor-fold desc="Selection">

    static void onHomeFilterSelected(FilterMenuFragment fragment, Filter filter) {
        // Ignored while views are disabled, so a tap during disableAllView has no effect.
        if (fragment.viewsEnabled) fragment.selectFilter(true, filter);
    }

    static void onPhotoFilterSelected(FilterMenuFragment fragment, Filter filter) {
        if (fragment.viewsEnabled) fragment.selectFilter(false, filter);
    }

    /** The presenter hides the sliders for the original (id 0); any other filter shows them. */
    private void selectFilter(boolean home, Filter filter) {
        // The row is highlighted and the panel shown before the presenter is told.
        setSelectedIndex(filters.indexOf(filter));
        if (filter.getId() != 0) setSliderVisible(true);
        presenter.selectFilter(home, filter);
    }

    /** A swipe on the home preview: the neighbouring filter is chosen. */
    void moveHomeFilter(FilterMenuNavigation.NavigationDirection direction) {
        // The next call reads the adapter's selected index, so the presenter must have moved the
        // selection by the time step returns.
        step(direction);
        selectFilter(true, filters.get(adapter.getSelectedIndex()));
    }

    /** A swipe on the photo: the neighbouring filter is chosen. */
    void movePhotoFilter(FilterMenuNavigation.NavigationDirection direction) {
        step(direction);
        selectFilter(false, filters.get(adapter.getSelectedIndex()));
    }

    private void step(FilterMenuNavigation.NavigationDirection direction) {
        // Any direction other than NEXT_FILTER moves back.
        if (direction == FilterMenuNavigation.NavigationDirection.NEXT_FILTER) {
            presenter.moveToNext(adapter.getSelectedIndex(), filters.size());
        } else {
            presenter.moveToPrevious(adapter.getSelectedIndex(), filters.size());
        }
    }

    /**
     * Delivered only while the view exists, since BaseFragment registers in onCreateView and
     * unregisters in onDestroyView.
     */
    @Subscribe
    public void onEvent(FilterMenuNavigation navigation) {
        // Only events for this fragment's mode count; a swipe is dropped while views are disabled
        // or before any filters are loaded.
        if (navigation.getTarget() == target && viewsEnabled && !filters.isEmpty()) {
            navigationListener.onDirectionChanged(navigation.getDirection());
        }
    }

    @Subscribe
    public void onEvent(FilterMenuEvent event) {
        // Any event kind not listed here is ignored.
        switch (event.getEvent()) {
            case updateSliderProgress:
                updateSliderProgress();
                break;
            case enableAllView:
                setViewsEnabled(true);
                break;
            case disableAllView:
                setViewsEnabled(false);
                break;
            case resetPhotoFilterMenu:
                // Only the photo menu reloads; the home menu ignores this event.
                if (!isHome) presenter.loadFilters(false);
                break;
            case closeFilterSlider:
                openSlider(-1);
                break;
        }
    }

    private void setViewsEnabled(boolean enabled) {
        // The flag is what the touch and selection handlers read. enabledAlphaSetter is applied to
        // every image and slider with the flag, while the strip is only faded to 0.4 and its taps
        // are blocked through viewsEnabled.
        viewsEnabled = enabled;
        ButterKnife.apply(sliderImageViews, ViewSetters.enabledAlphaSetter, enabled);
        ButterKnife.apply(menuSliders, ViewSetters.enabledAlphaSetter, enabled);
        recyclerView.setAlpha(enabled ? 1f : 0.4f);
    }

    // </editor-fold>

    // <editor-fold desc="Sliders">

    /** The current filter's levels, in slider order. */
    private void updateSliderProgress() {
        Filter filter = currentFilter();
        // The array order matches the slider order, so levels[i] lands on menuSliders[i].
        int[] levels = {filter.getAdjustLevel(), filter.getIrisPointLevel(), filter.getLipPointLevel(),
                filter.getCheekPointLevel(), filter.getSkinLevel()};
        for (int i = 0; i < menuSliders.length; i++) {
            // setProgress called from code reports fromUser as false, so these values are not sent
            // back to the presenter.
            menuSliders[i].setProgress(levels[i]);
        }
    }

    /** A slider's image opens that slider at full width, or closes it when it is open. */
    public void onSliderImageClick(View view) {
        // indexOf compares by equals, which for views is identity. A view missing from the array
        // gives -1, and that closes any open slider.
        int index = Arrays.asList(sliderImageViews).indexOf(view);
        // With slider 1 open, tapping image 1 gives -1 and closes it, while tapping image 3 opens
        // slider 3 and narrows slider 1.
        openSlider(index == openSlider ? -1 : index);
    }

    private void openSlider(int index) {
        openSlider = index;
        for (int i = 0; i < sliderContainers.length; i++) {
            // At most one container gets the wide width; when index is -1, every container gets
            // the narrow one.
            sliderContainers[i].setScaleWidth(i == index ? selectedSliderContainerWidth : sliderContainerWidth);
            // requestLayout makes the new scale width take effect.
            sliderContainers[i].requestLayout();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Skips changes made by updateSliderProgress, so loading a filter's levels does not echo
        // them to the presenter.
        if (!fromUser) return;
        // The slider's position in the array picks which level changes; -1 matches no case.
        switch (Arrays.asList(menuSliders).indexOf(seekBar)) {
            case 0:
                presenter.notifyAdjustLevel(isHome, progress);
                break;
            case 1:
                presenter.notifyEyeLevel(isHome, progress);
                break;
            case 2:
                presenter.notifyLipLevel(isHome, progress);
                break;
            case 3:
                presenter.notifyCheekLevel(isHome, progress);
                break;
            case 4:
                presenter.notifySkinLevel(isHome, progress);
                break;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /** The panel's background takes the touches, so they don't reach the preview behind it. */
    static boolean onContainerTouch(FilterMenuFragment fragment, View view, MotionEvent event) {
        return true;
    }

    static boolean onImageTouch(FilterMenuFragment fragment, View view, MotionEvent event) {
        // Returning true consumes the touch, so while views are disabled the view gets nothing;
        // false lets it handle the touch as usual.
        return !fragment.viewsEnabled;
    }

    static boolean onRecyclerTouch(FilterMenuFragment fragment, View view, MotionEvent event) {
        return !fragment.viewsEnabled;
    }

    static boolean onSliderTouch(FilterMenuFragment fragment, View view, MotionEvent event) {
        return !fragment.viewsEnabled;
    }

    /** The wide area over a slider hands its touches to the slider, in the slider's coordinates. */
    static boolean onSliderExpandTouch(FilterMenuFragment fragment, View view, MotionEvent event) {
        // Expand areas and sliders share an index, so the area's position in its array picks its
        // slider.
        SeekBar slider = fragment.menuSliders[Arrays.asList(fragment.sliderExpandTouchAreas).indexOf(view)];
        // A copy, so the offset does not alter the event the area received; the copy is recycled
        // once dispatched.
        MotionEvent sliderEvent = MotionEvent.obtain(event);
        // Adds the area's left and top and subtracts the slider's, each relative to its own
        // parent. For an area at left 0 and a slider at left 40, a touch at x 100 on the area
        // reaches the slider at x 60.
        sliderEvent.offsetLocation(view.getLeft() - slider.getLeft(), view.getTop() - slider.getTop());
        // dispatchTouchEvent runs the slider's OnTouchListener first, so while views are disabled
        // onSliderTouch still swallows the forwarded touch.
        slider.dispatchTouchEvent(sliderEvent);
        sliderEvent.recycle();
        // The touch is always consumed here, whatever the state of viewsEnabled; the slider's own
        // listener makes that decision.
        return true;
    }

    // </editor-fold>
}
