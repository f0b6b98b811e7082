/*
 * Feeds accelerometer readings directly to the listeners of Robolectric's sensor manager and
 * checks how OrientationManager classifies each one. The static instance is cleared by reflection
 * first, so getInstance builds a fresh manager on this test's application context. That manager
 * registers with the accelerometer added to the sensor manager just before. Each reading puts
 * gravity along a single axis, and the callback records the orientation given to onAngleChanged,
 * one per reading in order.
 */
package com.dorvira.camera_common.orientation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class OrientationManagerTest {

    @Test
    public void accelerometerEventsAreClassifiedBySideUp() throws Exception {
        // App starts listening with the context of an earlier test's resumed activity; start over.
        Field instance = OrientationManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // A null target works because the field is static, and clearing it makes the next
        // getInstance build a new manager.
        instance.set(null, null);
        Context context = RuntimeEnvironment.getApplication();
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensorManager).addSensor(accelerometer);
        List<Orientation> seen = new ArrayList<>();
        // Succeeds only because the accelerometer was added to the sensor manager beforehand.
        assertTrue(OrientationManager.getInstance(context).startListening(new OrientationManager.OrientationCallback() {
            @Override public void onAngleChanged(Orientation orientation, int angle) { seen.add(orientation); }
            @Override public void onRawAngleChanged(Orientation orientation, float angle) { }
        }));

        // Gravity as the accelerometer reports it: upright, upside down, right edge up, left edge up, flat.
        float[][] readings = {{0, 9.8f, 0}, {0, -9.8f, 0}, {9.8f, 0, 0}, {-9.8f, 0, 0}, {0, 0, 9.8f}};
        for (float[] values : readings) {
            // Events go to the listeners directly, so seen is filled when the loop ends, without
            // idling a looper.
            shadowOf(sensorManager).sendSensorEventToListeners(new SensorEvent(accelerometer, SensorManager.SENSOR_STATUS_ACCURACY_HIGH, 0, values));
        }
        // Gravity along Z, with the phone lying flat, is classified as LANDING.
        assertEquals("[TOP, BOTTOM, RIGHT, LEFT, LANDING]", seen.toString());
    }
}
