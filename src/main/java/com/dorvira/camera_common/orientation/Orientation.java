package com.dorvira.camera_common.orientation;

/**
 * Which side of the device points up; LANDING when it lies flat. OrientationListener indexes its
 * arrays by the ordinal.
 */
public enum Orientation {
  TOP, BOTTOM, LEFT, RIGHT, LANDING
}
