/*
 * Checked exception with a fixed camera-open failure message or a custom one.
 */
package com.dorvira.cheek.exception;

public class CameraOpenException extends Exception {
  public CameraOpenException() {
    super("Not able to open camera!");
  }

  public CameraOpenException(String detailMessage) {
    super(detailMessage);
  }
}
