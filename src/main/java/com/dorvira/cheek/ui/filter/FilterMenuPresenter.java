/*
 * Drives the filter menu view. It loads the home or photo filter list from FilterManager into the
 * view, moves the selected index with wraparound, and turns a filter choice or a level request
 * into events posted through SharedInstances. Each method that posts takes an isHome flag that
 * picks CameraFilterLevelEvent for home and PhotoFilterLevelEvent for photo. The list, selection
 * and index methods call getView(), so they need an attached view.
 */
package com.dorvira.cheek.ui.filter;

import com.dorvira.cheek.filter.FilterManager;
import com.dorvira.cheek.model.Filter;
import com.dorvira.cheek.ui.base.BasePresenter;
import com.dorvira.cheek.ui.home.camera.CameraEvent.CameraFilterLevelEvent;
import com.dorvira.cheek.ui.photo.PhotoEvents.PhotoFilterLevelEvent;
import com.dorvira.cheek.util.AnalyticsFacade;
import com.dorvira.cheek.util.SharedInstances;

import java.util.ArrayList;

public class FilterMenuPresenter extends BasePresenter<FilterMenuView> {
    private static final String TAG = FilterMenuPresenter.class.getSimpleName();

    /**
     * Both overrides only defer to BasePresenter.
     */
    @Override public void attachView(FilterMenuView view) {
        super.attachView(view);
    }

    @Override
    public void detachView() {
        super.detachView();
    }

    public void loadFilters(boolean isHome) {
        // The view is cleared before the new list is set, so entries from the other source never
        // mix in.
        getView().clearFilterItems();
        ArrayList<Filter> filters = isHome ? FilterManager.getHome().getFilters() : FilterManager.getPhoto().getFilters();
        getView().setFilterItems(filters);
    }

    public void selectFilter(boolean isHome, final Filter model) {
        // Read before anything is posted, so the comparison below sees the filter that was current
        // before this choice.
        final Filter selected = isHome ? FilterManager.getHome().getCurrentFilter() : FilterManager.getPhoto().getCurrentFilter();

        // The filter's name is logged before any check, so a repeat tap on the current filter is
        // still recorded.
        if (isHome) {
            AnalyticsFacade.logFrontCamera(getView().getContext(), model.getName());
        } else {
            AnalyticsFacade.logBackCameraWith(getView().getContext(), model.getName());
        }

        // check if should show seekbar (filter is none or not)
        if (model.getId() == 0) {
            // Id 0 hides the slider and then falls through to publish the change. This branch wins
            // even when the current filter also has id 0.
            getView().setSliderVisible(false);
        } else if (model.getId() == selected.getId()) {
            // filter is same as before.
            getView().onMaxLevelReached();
            // Re-selecting the current nonzero filter stops here: the view gets onMaxLevelReached
            // and no change event is posted.
            return;
        }

        // Any other choice, including id 0, is posted as a CHANGE event carrying the whole Filter.
        publishFilterChange(isHome, model); // filter change
    }

    public void moveToNext(int selectedIndex, int dataCount) {
        // Wraps past the end: with dataCount 5, index 4 becomes 5, which equals the count, so 0 is
        // sent to the view.
        selectedIndex += 1;
        selectedIndex = (selectedIndex == dataCount) ? 0 : selectedIndex;
        getView().setSelectedIndex(selectedIndex);
    }

    public void moveToPrevious(int selectedIndex, int dataCount) {
        selectedIndex -= 1;
        // Wraps below the start: with dataCount 5, index 0 becomes -1, so 4 is sent to the view.
        selectedIndex = (selectedIndex == -1) ? dataCount - 1 : selectedIndex;
        getView().setSelectedIndex(selectedIndex);
    }

    public void publishFilterChange(boolean isHome, Filter model) {
        if (isHome) {
            // Both branches post to the same SharedInstances object; only the event class differs,
            // so camera and photo listeners receive separate types.
            SharedInstances.getInstance().post(new CameraFilterLevelEvent(CameraFilterLevelEvent.CameraFilterLevelType.CHANGE, model));
        } else {
            SharedInstances.getInstance().post(new PhotoFilterLevelEvent(PhotoFilterLevelEvent.PhotoFilterLevelType.CHANGE, model));
        }
    }

    public void applyCurrentFilterLevel(boolean isHome, CameraFilterLevelEvent.CameraFilterLevelType cameraFilterLevelType) {
        // Re-sends one stored level of the current filter, chosen by the type, without changing
        // it.
        final Filter filter = isHome ? FilterManager.getHome().getCurrentFilter() : FilterManager.getPhoto().getCurrentFilter();
        dispatchLevelChange(filter, isHome, cameraFilterLevelType);
    }

    public void dispatchLevelChange(Filter filter, boolean isHome, CameraFilterLevelEvent.CameraFilterLevelType cameraFilterLevelType) {
        // The camera level type selects the level for both screens; on photo each case posts the
        // PhotoFilterLevelType of the same name. Any other type, such as CHANGE, posts nothing.
        switch (cameraFilterLevelType) {
            case ADJUST_LEVEL:
                notifyAdjustLevel(isHome, filter.getAdjustLevel());
                break;
            case EYE_LEVEL:
                notifyEyeLevel(isHome, filter.getIrisPointLevel());
                break;
            case LIP_LEVEL:
                notifyLipLevel(isHome, filter.getLipPointLevel());
                break;
            case CHEEK_LEVEL:
                notifyCheekLevel(isHome, filter.getCheekPointLevel());
                break;
            case SKIN_LEVEL:
                notifySkinLevel(isHome, filter.getSkinLevel());
                break;
        }
    }

    /**
     * All five notify methods share one shape: isHome picks the camera or photo event, and the
     * level is posted unchanged with the matching type.
     */
    public void notifyAdjustLevel(boolean isHome, int level) {
        if (isHome) {
            SharedInstances.getInstance().post(new CameraFilterLevelEvent(CameraFilterLevelEvent.CameraFilterLevelType.ADJUST_LEVEL, level));
        } else {
            SharedInstances.getInstance().post(new PhotoFilterLevelEvent(PhotoFilterLevelEvent.PhotoFilterLevelType.ADJUST_LEVEL, level));
        }
    }

    public void notifyEyeLevel(boolean isHome, int level) {
        if (isHome) {
            SharedInstances.getInstance().post(new CameraFilterLevelEvent(CameraFilterLevelEvent.CameraFilterLevelType.EYE_LEVEL, level));
        } else {
            SharedInstances.getInstance().post(new PhotoFilterLevelEvent(PhotoFilterLevelEvent.PhotoFilterLevelType.EYE_LEVEL, level));
        }
    }

    public void notifyLipLevel(boolean isHome, int level) {
        if (isHome) {
            SharedInstances.getInstance().post(new CameraFilterLevelEvent(CameraFilterLevelEvent.CameraFilterLevelType.LIP_LEVEL, level));
        } else {
            SharedInstances.getInstance().post(new PhotoFilterLevelEvent(PhotoFilterLevelEvent.PhotoFilterLevelType.LIP_LEVEL, level));
        }
    }

    public void notifyCheekLevel(boolean isHome, int level) {
        if (isHome) {
            SharedInstances.getInstance().post(new CameraFilterLevelEvent(CameraFilterLevelEvent.CameraFilterLevelType.CHEEK_LEVEL, level));
        } else {
            SharedInstances.getInstance().post(new PhotoFilterLevelEvent(PhotoFilterLevelEvent.PhotoFilterLevelType.CHEEK_LEVEL, level));
        }
    }

    public void notifySkinLevel(boolean isHome, int level) {
        if (isHome) {
            SharedInstances.getInstance().post(new CameraFilterLevelEvent(CameraFilterLevelEvent.CameraFilterLevelType.SKIN_LEVEL, level));
        } else {
            SharedInstances.getInstance().post(new PhotoFilterLevelEvent(PhotoFilterLevelEvent.PhotoFilterLevelType.SKIN_LEVEL, level));
        }
    }
}
