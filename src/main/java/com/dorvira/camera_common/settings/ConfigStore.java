/*
 * Persists registered settings objects in one flat JSON file. The constructor loads the file into
 * a JSONObject. register copies any keys matching an object's declared field names into its fields
 * and remembers the object. save writes every registered object's current field values back into
 * the JSON, stores the file and asks the media scanner to index it. Because keys are plain field
 * names, two registered classes with a shared field name share one key, and the object flushed
 * last wins.
 */
package com.dorvira.camera_common.settings;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dorvira.camera_common.util.FileUtils;
import com.dorvira.camera_common.util.Log2;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigStore {

    private static final String TAG = ConfigStore.class.getSimpleName();

    private Context context;
    private File file;
    private String path;

    private org.json.JSONObject json;
    private ArrayList<SettingsMarker> items;


    public ConfigStore(String path, Context context) {
        this.path = path;
        this.context = context;
        json = null;
        items = new ArrayList<>();

        load();
    }

    public void load() {
        file = new File(path);
        // Creating an empty file up front lets the exists check in save pass later.
        if(!file.exists()){
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        String jsonStr = FileUtils.readStringFromFile(file.getAbsolutePath());

        try {
            if(jsonStr.isEmpty()){
                json = new JSONObject();
            } else {
                json = new JSONObject(jsonStr);
            }
        } catch (JSONException e) {
            // A damaged file starts over as an empty object, which the next save overwrites.
            e.printStackTrace();
            json = new JSONObject();
        }
    }

    public void save() {
        flushAll();
        // If the file was deleted after load, nothing is written.
        if (file.exists()) {
            boolean result = FileUtils.writeStringToFile(file.getAbsolutePath(), json.toString());
            if (!result) {
                Log2.debug(TAG, "saveUserConfigFile: File Write Failed");
            }
            // The scan broadcast is sent even when the write failed.
            scanMediaFile(context, file);
        }
    }

    public void register(SettingsMarker item) {
        readFieldsFromJson(item);
        items.add(item);
    }

    private void writeFieldsToJson(SettingsMarker item) {
        try {
            // getDeclaredFields covers only the runtime class's own fields, so fields of a
            // superclass are neither saved nor loaded.
            for(Field f : item.getClass().getDeclaredFields()) {
                json.put(f.getName(), f.get(item));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    private void flushAll() {
        for(SettingsMarker item : items) {
            writeFieldsToJson(item);
        }
    }

    private void readFieldsFromJson(SettingsMarker item) {
        // An exception stops the loop, so fields after the failing one keep their current values.
        try {
            for(Field f : item.getClass().getDeclaredFields()) {
                // A key missing from the file leaves that field at its default.
                if (!json.has(f.getName())) {
                    continue;
                }
                Object o = json.get(f.getName());
                if (o != null) {
                    f.set(item, o);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public static void scanMediaFile(Context context, File file) {
        assert(context != null);
        // ACTION_MEDIA_SCANNER_SCAN_FILE asks the system media scanner to index the file at this
        // URI.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file));
        context.sendBroadcast(intent);

    }
}
