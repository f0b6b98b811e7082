/*
 * Holds the filter catalogue parsed from a JSON asset, and three lazily built managers over it.
 * The base manager parses the file, and the home and photo managers each hold their own Filter
 * objects made with Filter.copy. Only home reads the saved levels and last used filter, and its
 * stopFilter writes them back. setCurrentFilter creates a CheekFilter whose levels the five
 * adjustment setters keep in step with the Filter model, while startFilter and stopFilter prepare
 * and release it.
 */
package com.dorvira.cheek.filter;

import com.dorvira.camera_common.util.AssetUtils;
import com.dorvira.camera_common.util.LocaleUtils;
import com.dorvira.camera_common.util.Log2;
import com.dorvira.cheek.App;
import com.dorvira.cheek.filter2.CheekFilter;
import com.dorvira.cheek.filter2.FilterBase;
import com.dorvira.cheek.model.Filter;
import com.dorvira.cheek.model.FilterJson;
import com.dorvira.cheek.model.FilterSetting;
import com.sweetselfie.arfilter.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Reads the filter list from the JSON asset file.
 * Upon creating the base instance:
 * 1. {@link #loadFilters(String)} // read JSON file
 * 2. {@link #init()} // do nothing
 * The home instance also calls {@link #loadSettings()} // read saved levels and last used filter
 */
public class FilterManager implements Cloneable {
    private static final String TAG = FilterManager.class.getSimpleName();
    private static final String JSON_FILE_NAME = App.getStringRes(R.string.file_name_json_filter_list);


    /**
     * The parsed catalogue that home and photo copy from; updateNamesIfLocaleChanged also reads
     * names from it.
     */
    private static FilterManager baseInstance;
    private static FilterManager homeInstance;
    private static FilterManager photoInstance;

    /**
     * All the filters
     */
    private ArrayList<Filter> filterList = new ArrayList<Filter>();

    /**
     * The currently selected filter.
     */
    private Filter currentFilter;

    /**
     * Image filter created by {@link #setCurrentFilter(Filter)}.
     */
    private FilterBase imageFilter;

    /**
     * load and save settings
     */
    private FilterSetting filterData;

    /**
     * Locale state at the last check, used to detect a locale change
     */
    private boolean cachedIsKorean;
    /**
     * Set by loadSettings; while it is null, getHome falls back to Muhly.
     */
    private String lastUsedFilterName;


    public ArrayList<Filter> getFilters() {
        return filterList;
    }

    public Filter getCurrentFilter() {
        return currentFilter;
    }


    @Override
    protected Object clone() throws CloneNotSupportedException {
        return copy();
    }

    public static FilterManager getHome() {
        if (homeInstance == null) {
            // A fresh base manager is built whenever home is first created, replacing any base
            // that getPhoto made earlier.
            baseInstance = new FilterManager("Muhly");

            try {
                homeInstance = baseInstance.copy();
            } catch (CloneNotSupportedException e) {
                Log2.debug(TAG, "getInstanceFromHome: Clone Fail");
            }
            // The locale is cached so updateNamesIfLocaleChanged can later notice a switch.
            homeInstance.cachedIsKorean = LocaleUtils.isKorean();
            // Must run before selectFilter, because it supplies lastUsedFilterName and the stored
            // levels.
            homeInstance.loadSettings();
            String filter = homeInstance.lastUsedFilterName != null ? homeInstance.lastUsedFilterName : "Muhly";
            homeInstance.selectFilter(filter);
        }
        return homeInstance;
    }

    public static FilterManager getPhoto() {
        if (photoInstance == null) {
            try {
                if (baseInstance == null)
                    baseInstance = new FilterManager("Original");
                photoInstance = baseInstance.copy();
            } catch (CloneNotSupportedException e) {
                Log2.debug(TAG, "getInstanceFromPhoto: Clone Fail");
            }
            photoInstance.cachedIsKorean = LocaleUtils.isKorean();
            photoInstance.selectFilter("Original");
        }
        return photoInstance;
    }

    public static void reset() {
        // Drops the photo copy and builds a new one from the current base, which also resets its
        // filter to Original.
        photoInstance = null;
        getPhoto();
    }

    private FilterManager() {
    }

    private FilterManager(String name) {
        loadFilters(name);
        init();
    }

    protected FilterManager copy() throws CloneNotSupportedException {
        FilterManager manager = new FilterManager();
        // The copy gets its own Filter objects and then starts at Muhly. filterData, imageFilter
        // and the cached locale are not carried over, so callers set what they need.
        for (Filter filter : this.filterList) {
            manager.filterList.add(filter.copy());
        }
        manager.selectFilter("Muhly");
        return manager;
    }

    private void loadFilters(String filterName) {
        try {
            String strJson = AssetUtils.readTextFromAssets(App.getAppContext(), JSON_FILE_NAME, false);
            filterList = FilterJson.parseFilters(strJson);
            selectFilter(filterName);
            logFilters(filterList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void selectFilter(String filterName) {
        // Resolution order is the requested name, then Muhly, then the first entry. For example,
        // an unknown name with no Muhly present selects filterList.get(0), which throws
        // IndexOutOfBoundsException on an empty list.
        int index = indexOfFilter(filterName);
        if (index == -1) { // filter with filterName does not exist in filterList
            index = indexOfFilter("Muhly");
        }

        this.currentFilter = (index == -1)
                ? filterList.get(0)
                : filterList.get(index);
    }

    /**
     * Returns the id of the first filter whose name equals filterName, and -1 for a null, empty or
     * unmatched name; selectFilter then uses that id as a position in filterList.
     */
    private int indexOfFilter(String filterName) {
        if (filterName != null && !filterName.isEmpty()) {
            for (Filter f : filterList) {
                if (f.getName().equals(filterName)) {
                    return f.getId();
                }
            }
        }
        return -1;
    }

    private void init() {
    }

    private void loadSettings() {
        filterData = FilterSetting.load();
        // Overwrites the parsed levels in this manager's own list with the stored ones.
        FilterJson.applyLevels(filterList, filterData.getSettingInfo());
        lastUsedFilterName = filterData.getLastUsedFilterName();
    }

    private void saveSettings() {
        // Only the home instance loads settings, so only it saves them.
        if (filterData == null) {
            return;
        }
        // Runs from stopFilter, so the last filter and all its levels are stored each time a
        // filter is stopped.
        filterData.setLastUsedFilterName(currentFilter.getName());
        filterData.setSettingInfo(FilterJson.levelsToJson(filterList));
        filterData.save();
    }

    public void updateNamesIfLocaleChanged() {
        // Names are refreshed only when the Korean flag has flipped since it was cached, so
        // repeated calls in one locale do not re-read the asset.
        if (cachedIsKorean != LocaleUtils.isKorean()) {
            cachedIsKorean = LocaleUtils.isKorean();
            try {
                String strJson = AssetUtils.readTextFromAssets(App.getAppContext(), JSON_FILE_NAME, false);
                // Relies on baseInstance, which getHome and getPhoto set before returning a
                // manager.
                FilterJson.updateNames(baseInstance.filterList, filterList, currentFilter, strJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /************************************************
     * Creates a new image filter for the current
     * filter without keeping it
     ************************************************/
    public FilterBase getCurrentImageFilter() {
        // The result is not stored in imageFilter, so the adjustment setters, startFilter and
        // stopFilter do not reach it.
        return createImageFilter(currentFilter);
    }

    public FilterBase setCurrentFilter(Filter filter) {
        currentFilter = filter;
        // The adjustment setters, startFilter and stopFilter act on this kept instance; until
        // setCurrentFilter is called, the setters and startFilter do nothing.
        imageFilter = createImageFilter(filter);
        return imageFilter;
    }

    private FilterBase createImageFilter(Filter filter) {
        FilterBase imageFilter = new CheekFilter(filter);
        if (imageFilter == null) {
            return null;
        }
        Log2.debug(TAG, "getImageFilter: " + imageFilter.toString());
        return imageFilter;
    }

    /**
     * Each of the five setters writes the level into currentFilter and then forwards the value
     * read back from it, so the model and the image filter agree. With no image filter, the model
     * is left untouched as well.
     */
    public void setFirstAdjustment(int adjLevel) {
        if (imageFilter != null) {
            currentFilter.setAdjustLevel(adjLevel);
            imageFilter.setFirstLevelPercent(currentFilter.getAdjustLevel());
        }
    }

    public void setSecondAdjustment(int irisLevel) {
        if (imageFilter != null) {
            currentFilter.setIrisPointLevel(irisLevel);
            imageFilter.setSecondLevelPercent(currentFilter.getIrisPointLevel());
        }
    }

    public void setThirdAdjustment(int lipLevel) {
        if (imageFilter != null) {
            currentFilter.setLipPointLevel(lipLevel);
            imageFilter.setThirdLevelPercent(currentFilter.getLipPointLevel());
        }
    }

    public void setFourthAdjustment(int cheekLevel) {
        if (imageFilter != null) {
            currentFilter.setCheekPointLevel(cheekLevel);
            imageFilter.setFourthLevelPercent(currentFilter.getCheekPointLevel());
        }
    }

    public void setFifthAdjustment(int glowLevel) {
        if (imageFilter != null) {
            currentFilter.setSkinLevel(glowLevel);
            imageFilter.setGlowLevelPercent(currentFilter.getSkinLevel());
        }
    }

    private void logFilters(List<Filter> filters) {
        for (Filter filter : filters) {
            Log2.debug(TAG, "checkFilters: " + filter);
        }
    }

    public void startFilter() {
        if (imageFilter != null) {
            imageFilter.prepare();
        }
    }

    public void stopFilter() {
        if (imageFilter != null) {
            imageFilter.release();
        }
        // Settings are saved even when no image filter exists.
        saveSettings();
    }
}
