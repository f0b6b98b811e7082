/*
 * Shared singleton that starts an orientation controller and turns its pitch, roll and tilt
 * reports into an angle in degrees for an OrientationCallback. The Context overload builds an
 * OrientationListener and the Activity overload an ActivityOrientationListener. Each overload
 * replaces the stored instance when an instanceof check on its controller matches the other type,
 * which drops the previous callback. startListening registers this object as the observer; each
 * onOrientationChanged computes an int angle and a raw float angle, may replace the orientation,
 * and calls both callback methods.
 */
package com.dorvira.camera_common.orientation;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

import com.dorvira.camera_common.util.Log2;

public class OrientationManager implements OrientationObserver {

  private static final String tag = OrientationManager.class.getSimpleName();
  private static OrientationManager instance;
  private OrientationCallback callback;
  private OrientationController controller;
  private Point screenSize;

  private OrientationManager(Context ctx) {
    controller = new OrientationListener(ctx);
    screenSize = new Point();
    ((WindowManager) ctx.getSystemService(Activity.WINDOW_SERVICE))
        .getDefaultDisplay()
        .getSize(screenSize);
  }

  private OrientationManager(Activity ctx) {
    controller = new ActivityOrientationListener(ctx);
    screenSize = new Point();
    ctx.getWindowManager().getDefaultDisplay().getSize(screenSize);
  }

  public static OrientationManager getInstance(Context ctx) {
    if (instance == null || instance.controller instanceof ActivityOrientationListener) {
      instance = new OrientationManager(ctx);
    }
    return instance;
  }

  public static OrientationManager getInstance(Activity ctx) {
    if (instance == null || instance.controller instanceof OrientationListener) {
      instance = new OrientationManager(ctx);
    }
    return instance;
  }

  public boolean startListening(OrientationCallback callback) {
    // Without a sensor the callback is left untouched and nothing is registered.
    if (!controller.isAvailable()) {
      return false;
    }
    this.callback = callback;
    controller.startListening(this);
    Log2.debug(tag, "listeningStart: isListening - " + controller.isListening());
    return true;
  }

  public boolean stopListening() {
    if (controller.isAvailable()) {
      controller.stopListening();
      Log2.debug(tag, "listeningStop: isListening - " + controller.isListening());
    }
    // Always returns false, whether or not anything was stopped.
    return false;
  }

  private int computeAngle(int pitch, int roll, int tilt) {
    // The float result is truncated again, so for example 210.9 becomes 210.
    return (int) computeAngle((float) pitch, (float) roll, (float) tilt);
  }

  /**
   * Gives 180 + tilt when pitch ≥ 0, 360 − tilt when pitch < 0 and tilt ≥ 0, and −tilt otherwise;
   * for example pitch 60 with tilt 30 gives 210, pitch −60 with tilt 30 gives 330, and pitch −60
   * with tilt −20 gives 20. When the condition fails the result is −1.
   */
  private float computeAngle(float pitch, float roll, float tilt) {
    float absPitch = Math.abs(pitch),
        absRoll = Math.abs(roll);
    // Because && binds tighter, this reads as |pitch| > 50, or |roll| strictly between 50 and 150.
    if (absPitch > 50 || // phone is inclined to some degree
        absRoll > 50 && absRoll < 150 // or phone is in landscape mode
        ) {
      return pitch >= 0
             ? tilt >= 0 ? 180f + tilt : 180f - -1 * tilt
             : tilt >= 0 ? 360f - tilt : -1 * tilt;
    } else {
      return -1f;
    }
  }

  private Orientation resolveOrientation(Orientation orientation, float pitch, float roll,
                                         float angle) {
    float absRoll = Math.abs(roll);
    // pitch in [-50, 0], |roll| in [140, 180] and no angle computed: report top side up
    if (-50 <= pitch && 0 >= pitch &&
        140 <= absRoll && 180 >= absRoll &&
        angle == -1f
        ) {
      orientation = Orientation.TOP;
    }
    return orientation;
  }

  @Override
  public void onOrientationChanged(Orientation o, float pitch, float roll, float tilt) {
    if (callback != null) {
      // values truncated to int
      int pitchInt = (int) pitch,
          rollInt = (int) roll,
          tiltInt = (int) tilt;

      float rawAngle = computeAngle(pitch, roll, tilt);
      // Truncation can change the result: with pitch 50.7 and roll 0, the raw angle passes the >
      // 50 test, but pitch 50 fails it and gives −1.
      int angle = computeAngle(pitchInt, rollInt, tiltInt);
      // The orientation override is judged on the untruncated values and the raw angle.
      Orientation orientation = resolveOrientation(o, pitch, roll, rawAngle);
      callback.onAngleChanged(orientation, angle);
      callback.onRawAngleChanged(orientation, rawAngle);
    }
  }

  @Override
  public void onListeningChanged(boolean started) {
  }

  public interface OrientationCallback {

    void onAngleChanged(Orientation orientation, int angle);

    void onRawAngleChanged(Orientation orientation, float angle);
  }
}
