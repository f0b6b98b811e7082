/*
 * Turns accelerometer readings into pitch, roll and tilt in degrees for an OrientationObserver,
 * measured against the display rotation read at construction, and sorts each reading into an
 * Orientation. isAvailable checks that the sensor exists. startListening registers with the
 * SensorManager and keeps the observer only if that registration succeeds. Each onSensorChanged
 * builds a rotation matrix, remaps it for the display rotation, derives the angles, classifies the
 * pose and reports to the observer; stopListening unregisters.
 */
package com.dorvira.camera_common.orientation;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Surface;
import android.view.WindowManager;

import java.util.Arrays;
import java.util.List;

public class OrientationListener implements SensorEventListener, OrientationController {

  private final Context context;
  private boolean started;
  private float minDelta;
  private boolean listening;
  private float stableCount;
  private Orientation orientation;
  private SensorManager sensorManager;
  private Sensor sensor;
  private OrientationObserver observer;
  private int rotation;
  private float lastPitch, lastRoll, lastTilt, pitch, roll, tilt, sinTilt;
  /**
   * Indexed by Orientation.ordinal(); the value for the current orientation is subtracted from
   * each reported angle.
   */
  private final float[] pitchOffsets = new float[5];
  private final float[] rollOffsets = new float[5];
  private final float[] tiltOffsets = new float[5];

  private boolean locked;

  protected OrientationListener(Context ctx) {
    context = ctx;
    listening = false;
    // minDelta starts at 360, so the first real change between readings lowers it through
    // Math.min.
    minDelta = 360;
    stableCount = 0;
    // make up a "fake" field
    geomagnetic = new float[]{1, 1, 1};
    inclination = new float[16];
    rotationMatrix = new float[16];
    remappedMatrix = new float[16];
    angles = new float[3];
    WindowManager manager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
    // The rotation is read only once, so this instance does not pick up later display rotations.
    rotation = manager.getDefaultDisplay().getRotation();
  }

  @Override
  public boolean isListening() {
    return listening;
  }

  @Override
  public void stopListening() {
    listening = false;
    try {
      if (sensorManager != null) {
        sensorManager.unregisterListener(this);
      }
    } catch (Exception e) {
    } // Ignore
  }

  private Boolean available;

  private List<Integer> sensorTypes() {
    return Arrays.asList(Sensor.TYPE_ACCELEROMETER);
  }

  @Override
  public boolean isAvailable() {
    // The result is cached after the first call that has a context; sensorManager is also set
    // here.
    if (available == null && context != null) {
      sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
      boolean sensorsAvailable = true;
      for (Integer sensorType : sensorTypes()) {
        // Every listed type needs at least one sensor; once a type is missing, the && keeps the
        // result false.
        sensorsAvailable =
            sensorManager.getSensorList(sensorType).size() > 0 && sensorsAvailable;
      }
      available = sensorsAvailable;
    }
    return available;
  }

  @Override
  public void startListening(final OrientationObserver obs) {
    started = false;
    // After each start all offsets are zero, so the subtraction in onSensorChanged leaves the
    // angles unchanged.
    Arrays.fill(this.pitchOffsets, 0);
    Arrays.fill(this.rollOffsets, 0);
    Arrays.fill(this.tiltOffsets, 0);
    for (Orientation orientation : Orientation.values()) {
      this.pitchOffsets[orientation.ordinal()] = 0;
      this.rollOffsets[orientation.ordinal()] = 0;
      this.tiltOffsets[orientation.ordinal()] = 0;
    }
    sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    listening = true;
    for (Integer sensorType : sensorTypes()) {
      List<Sensor> sensors = sensorManager.getSensorList(sensorType);
      if (sensors.size() > 0) {
        sensor = sensors.get(0);
        // The first sensor of each type is registered, and listening stays true only if every
        // registration succeeds.
        listening =
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL) &&
                listening;
      }
    }
    // On a failed start the observer is not replaced and keeps its earlier value, which is null
    // before any successful start.
    if (listening) {
      observer = obs;
    }
  }

  @Override
  public void onAccuracyChanged(Sensor sensor, int accuracy) {
  }

  /**
   * magnetic field vector
   */
  @SuppressWarnings("FieldCanBeLocal")
  private final float[] geomagnetic;

  /**
   * inclination matrix
   */
  private final float[] inclination;

  /**
   * rotation matrix
   */
  private final float[] rotationMatrix;

  private final float[] remappedMatrix;

  private final float[] angles;

  @Override
  public void onSensorChanged(SensorEvent event) {
    // save previous values to compare
    lastPitch = pitch;
    lastRoll = roll;
    lastTilt = tilt;

    SensorManager.getRotationMatrix(rotationMatrix, inclination, event.values, geomagnetic);
    // ROTATION_90, 180 and 270 swap or negate axes so the angles follow the screen's up direction;
    // any other value keeps the device axes.
    switch (rotation) {
      case Surface.ROTATION_90:
        SensorManager.remapCoordinateSystem(rotationMatrix, SensorManager.AXIS_Y,
                                            SensorManager.AXIS_MINUS_X, remappedMatrix);
        break;
      case Surface.ROTATION_180:
        SensorManager.remapCoordinateSystem(rotationMatrix, SensorManager.AXIS_MINUS_X,
                                            SensorManager.AXIS_MINUS_Y, remappedMatrix);
        break;
      case Surface.ROTATION_270:
        SensorManager.remapCoordinateSystem(rotationMatrix, SensorManager.AXIS_MINUS_Y,
                                            SensorManager.AXIS_X, remappedMatrix);
        break;
      default:
        SensorManager.remapCoordinateSystem(rotationMatrix, SensorManager.AXIS_X,
                                            SensorManager.AXIS_Y, remappedMatrix);
    }
    SensorManager.getOrientation(remappedMatrix, angles);
    // sinTilt = m8 / sqrt(m8² + m9²); for example m8 = 0.5 and m9 = 0.5 give 0.707, so tilt =
    // asin(0.707) = 45°. When both are zero the value falls back to 0, which avoids a division by
    // zero.
    sinTilt = (float) Math.sqrt(remappedMatrix[8] * remappedMatrix[8] +
                                    remappedMatrix[9] * remappedMatrix[9]);

    sinTilt = sinTilt != 0 ? remappedMatrix[8] / sinTilt : 0;

    pitch = (float) Math.toDegrees(angles[1]);
    // Roll is negated so that it has the opposite sign to getOrientation's value.
    roll = -(float) Math.toDegrees(angles[2]);
    tilt = (float) Math.toDegrees(Math.asin(sinTilt));

    // Only a reading that differs from the previous one updates the counters; minDelta keeps the
    // smallest non-zero step seen on any axis, and stableCount stops at 20.
    if (lastRoll != roll || lastPitch != pitch || lastTilt != tilt) {
      if (lastPitch != pitch) {
        minDelta = Math.min(minDelta, Math.abs(pitch - lastPitch));
      }
      if (lastRoll != roll) {
        minDelta = Math.min(minDelta, Math.abs(roll - lastRoll));
      }
      if (lastTilt != tilt) {
        minDelta = Math.min(minDelta, Math.abs(tilt - lastTilt));
      }
      if (stableCount < 20) {
        stableCount++;
      }
    }

    // Pitch is checked before roll, so pitch -60 with roll 80 gives TOP. While locked and an
    // orientation already exists, the earlier orientation is kept.
    if (!locked || orientation == null) {
      if (pitch < -45 && pitch > -135) {
        // top side up
        orientation = Orientation.TOP;
      } else if (pitch > 45 && pitch < 135) {
        // bottom side up
        orientation = Orientation.BOTTOM;
      } else if (roll > 45) {
        // right side up
        orientation = Orientation.RIGHT;
      } else if (roll < -45) {
        // left side up
        orientation = Orientation.LEFT;
      } else {
        // landing
        orientation = Orientation.LANDING;
      }
    }

    // Offsets are subtracted after classification, so the classification always uses the
    // uncorrected angles.
    pitch -= pitchOffsets[orientation.ordinal()];
    roll -= rollOffsets[orientation.ordinal()];
    tilt -= tiltOffsets[orientation.ordinal()];
    observer.onOrientationChanged(orientation, pitch, roll, tilt);
  }
}
