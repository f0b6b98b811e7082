package com.dorvira.camera_common.orientation;

/**
 * Receives what an OrientationController resolves from the sensors.
 */
public interface OrientationObserver {
  void onOrientationChanged(Orientation o, float pitch, float roll, float tilt);

  void onListeningChanged(boolean started);
}
