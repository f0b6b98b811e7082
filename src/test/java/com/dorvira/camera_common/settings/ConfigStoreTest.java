/*
 * Round-trips CameraSettings through a JSON file in the app's files directory with ConfigStore.
 * load builds fresh settings and registers them, which fills them from the file. The test covers a
 * file missing some keys and a truncated file. In the first case the given keys load, the others
 * keep their defaults, and a non-ASCII string survives. In the second, a new store still saves,
 * and a later load reads the saved value.
 */
package com.dorvira.camera_common.settings;

import static org.junit.Assert.assertEquals;

import com.dorvira.camera_common.util.FileUtils;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The settings file as the camera model keeps it: read on start, written back on save. */
@RunWith(RobolectricTestRunner.class)
public class ConfigStoreTest {
    private final File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "config");

    private CameraSettings load() {
        CameraSettings settings = new CameraSettings();
        new ConfigStore(file.getPath(), RuntimeEnvironment.getApplication()).register(settings);
        return settings;
    }

    @Test
    public void aFileWithoutSomeKeysLoadsTheRestAndADamagedFileStartsOver() {
        String json = "{\"ratio\":0,\"label\":\"Café\"}";
        FileUtils.writeStringToFile(file.getPath(), json);
        // Confirms the file helpers keep "Café" intact before ConfigStore reads the file.
        assertEquals(json, FileUtils.readStringFromFile(file.getPath()));
        CameraSettings settings = load();
        assertEquals(0, settings.getRatio());
        assertEquals("Café", settings.label);
        // Facing is absent from the file, so it keeps the value of freshly built settings.
        assertEquals(new CameraSettings().getFacing(), settings.getFacing());

        FileUtils.writeStringToFile(file.getPath(), "{\"ratio\":");
        CameraSettings fresh = new CameraSettings();
        ConfigStore store = new ConfigStore(file.getPath(), RuntimeEnvironment.getApplication());
        store.register(fresh);
        fresh.setRatio(1);
        // Saving overwrites the truncated file with valid content, which the next load reads as
        // ratio 1.
        store.save();
        assertEquals(1, load().getRatio());
    }
}
