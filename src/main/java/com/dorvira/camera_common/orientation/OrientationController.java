package com.dorvira.camera_common.orientation;

/**
 * Resolves orientation type and angle.
 */
public interface OrientationController {


  void startListening(OrientationObserver observer);


  /**
   * OrientationManager checks this first and skips both starting and stopping when false.
   */
  boolean isAvailable();


  boolean isListening();


  void stopListening();
}
