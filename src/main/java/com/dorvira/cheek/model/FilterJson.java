/*
 * Turns a JSON array of filter descriptions into Filter objects. It picks the Korean or English
 * display name from the locale, and it refreshes those names later when the locale changes. Each
 * filter's folder gives the paths of its thumbnail and its three lookup images. The per-filter
 * levels are saved as a JSON object keyed by filter name: `levelsToJson` writes them and
 * `applyLevels` reads them back onto a parsed list.
 */
package com.dorvira.cheek.model;

import com.dorvira.camera_common.util.LocaleUtils;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FilterJson {

    private static final String TAG = FilterJson.class.getSimpleName();
    private static String THUMB_FILE_NAME = "thumb.png";

    private static String KEY_ID = "id";
    private static String KEY_NAME = "name";
    private static String KEY_CODE_NAME = "code_name";
    /**
     * Display-name keys; nameKey() chooses one of them for each read.
     */
    private static String KEY_E_NAME = "e_name";
    private static String KEY_K_NAME = "k_name";
    private static String KEY_FOLDER = "folder";
    private static String KEY_TYPE = "type";
    private static String KEY_ADJUST_LEVEL = "adjust_level";
    private static String KEY_SKIN_LEVEL = "skin_level";
    private static String KEY_IRIS_POINT_LEVEL = "iris_point_level";
    private static String KEY_CHEEK_POINT_LEVEL = "cheek_point_level";
    private static String KEY_LIP_POINT_LEVEL = "lip_point_level";
    private static String IMAGE_LOOKUP_FILE = "image_lookup.png";
    private static String FIRST_POINT_LOOKUP_FILE = "point_lookup1.png";
    private static String SECOND_POINT_LOOKUP_FILE = "point_lookup2.png";

    public static String NONE_VALUE = "NONE";

    /**
     * Each array element is parsed in order, so the list keeps the JSON order. A missing or
     * mistyped key in any element throws and aborts the whole parse.
     */
    public static ArrayList<Filter> parseFilters(String json) throws JSONException {
        ArrayList<Filter> filters = new ArrayList<Filter>();
        JSONArray array = new JSONArray(json);
        for (int i = 0; i < array.length(); i++) {
            filters.add(parseFilter(array.getJSONObject(i), nameKey()));
        }
        return filters;
    }

    private static Filter parseFilter(JSONObject json, String fullNameKey) throws JSONException {
        String folder = json.getString(KEY_FOLDER) + File.separator;
        return Filter.builder().setAssetFilter(true)
                .setId(json.getInt(KEY_ID))
                .setName(json.getString(KEY_NAME))
                .setFullName(json.getString(fullNameKey))
                .setCodeName(json.getString(KEY_CODE_NAME))
                .setContainFolder(folder)
                .setIconPath("file:///android_asset/" + folder + THUMB_FILE_NAME)
                .setImageLookupPath(folder + IMAGE_LOOKUP_FILE)
                .setFirstPointLookupPath(folder + FIRST_POINT_LOOKUP_FILE)
                .setSecondPointLookupPath(folder + SECOND_POINT_LOOKUP_FILE)
                .setAdjustLevel(json.getInt(KEY_ADJUST_LEVEL))
                .setIrisPointLevel(json.getInt(KEY_IRIS_POINT_LEVEL))
                .setLipPointLevel(json.getInt(KEY_LIP_POINT_LEVEL))
                .setCheekPointLevel(json.getInt(KEY_CHEEK_POINT_LEVEL))
                .setSkinLevel(json.getInt(KEY_SKIN_LEVEL))
                .setIconPath("file:///android_asset/" + folder + THUMB_FILE_NAME)
                .build();
    }

    // update full name
    public static void updateNames(ArrayList<Filter> filters, ArrayList<Filter> drawFilters, Filter selectedFilter, String json) throws JSONException {
        // Matches JSON entries to filters and drawFilters by position, not by id, so all three
        // must be in the same order. An array longer than either list throws
        // IndexOutOfBoundsException. The id is compared only against selectedFilter, which must be
        // non-null.
        JSONArray array = new JSONArray(json);
        for (int i = 0; i < array.length(); i++) {
            int id = array.getJSONObject(i).getInt(KEY_ID);
            String name = array.getJSONObject(i).getString(nameKey());
            if (selectedFilter.getId() == id) {
                selectedFilter.setFullName(name);
            }
            filters.get(i).setFullName(name);
            drawFilters.get(i).setFullName(name);
        }
    }

    private static String nameKey() {
        return LocaleUtils.isKorean() ? KEY_K_NAME : KEY_E_NAME;
    }

    /**
     * Returns false for null, empty or malformed JSON, and true otherwise, even if no filter name
     * matched. Filters without an entry keep all their levels. In an entry, each missing level key
     * falls back to the current value, so {"warm":{"skin_level":30}} changes only the skin level
     * of the filter named "warm".
     */
    public static boolean applyLevels(ArrayList<Filter> filters, String json) {
        try {
            if (json != null && !json.isEmpty()) {
                JSONObject jsonObject = new JSONObject(json);
                for (Filter filter : filters) {
                    JSONObject filterJson = jsonObject.optJSONObject(filter.getName());
                    if (filterJson != null) {
                        filter.setAdjustLevel(filterJson.optInt(KEY_ADJUST_LEVEL, filter.getAdjustLevel()));
                        filter.setIrisPointLevel(filterJson.optInt(KEY_IRIS_POINT_LEVEL, filter.getIrisPointLevel()));
                        filter.setLipPointLevel(filterJson.optInt(KEY_LIP_POINT_LEVEL, filter.getLipPointLevel()));
                        filter.setCheekPointLevel(filterJson.optInt(KEY_CHEEK_POINT_LEVEL, filter.getCheekPointLevel()));
                        filter.setSkinLevel(filterJson.optInt(KEY_SKIN_LEVEL, filter.getSkinLevel()));
                    }
                }
                return true;
            }
            return false;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Writes one object per filter under its name, in the form `applyLevels` reads. If two filters
     * share a name, the later one overwrites the earlier entry. On a JSONException, the entries
     * added so far are still returned.
     */
    public static String levelsToJson(ArrayList<Filter> filters) {
        JSONObject json = new JSONObject();
        try {
            for (Filter filter : filters) {
                JSONObject filterJson = new JSONObject();
                filterJson.put(KEY_ADJUST_LEVEL, filter.getAdjustLevel());
                filterJson.put(KEY_IRIS_POINT_LEVEL, filter.getIrisPointLevel());
                filterJson.put(KEY_LIP_POINT_LEVEL, filter.getLipPointLevel());
                filterJson.put(KEY_CHEEK_POINT_LEVEL, filter.getCheekPointLevel());
                filterJson.put(KEY_SKIN_LEVEL, filter.getSkinLevel());
                json.put(filter.getName(), filterJson);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
