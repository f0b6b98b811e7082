/*
 * Keeps two strings in the "FilterSettingInfo" preferences: the saved levels JSON and the name of
 * the last used filter. `load()` returns an object filled from storage. Callers change the fields
 * through the Lombok setters and then call `save()` to persist them. The preferences are opened
 * once, when the class loads.
 */
package com.dorvira.cheek.model;

import android.content.SharedPreferences;

import com.dorvira.camera_common.util.PreferenceUtil;
import com.dorvira.cheek.App;

import lombok.Data;
import lombok.Getter;

@Data
public class FilterSetting {


    private static final String TAG = FilterSetting.class.getSimpleName();
    /**
     * Opened during class initialization, so App.getAppContext() must already be available when
     * this class is first used.
     */
    private static final SharedPreferences preferences = PreferenceUtil.getSharedPreferences(App.getAppContext(), "FilterSettingInfo");
    private static final String LAST_USED_FILTER_NAME = "lastUsedFilterName";
    private static final String SETTING_INFO_JSON = "settingInfoJson";

    @Getter private String settingInfo;
    @Getter private String lastUsedFilterName;

    static public FilterSetting load(){
        FilterSetting filterSetting = new FilterSetting();
        filterSetting.restore();
        return filterSetting;
    }

    public void save(){
        PreferenceUtil.putValue(preferences, SETTING_INFO_JSON, settingInfo, String.class);
        PreferenceUtil.putValue(preferences, LAST_USED_FILTER_NAME, lastUsedFilterName, String.class);
    }

    public void restore(){
        // Both fields default to an empty string when nothing is stored, and applyLevels treats an
        // empty string as "nothing to apply".
        settingInfo = preferences.getString(SETTING_INFO_JSON, "");
        lastUsedFilterName = preferences.getString(LAST_USED_FILTER_NAME, "");
    }
}
