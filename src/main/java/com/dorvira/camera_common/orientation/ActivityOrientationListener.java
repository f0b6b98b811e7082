package com.dorvira.camera_common.orientation;

import android.app.Activity;

/**
 * The orientation listener created for an Activity context.
 */
class ActivityOrientationListener extends OrientationListener {

  ActivityOrientationListener(Activity activity) {
    super(activity);
  }
}
