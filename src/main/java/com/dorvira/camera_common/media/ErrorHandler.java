package com.dorvira.camera_common.media;

/**
 * Stateless, so one instance serves all; throwables go to statError.
 */
final class ErrorHandler implements a.a.d.d_2 {

  private static final ErrorHandler INSTANCE = new ErrorHandler();

  private ErrorHandler() {
  }

  public static a.a.d.d_2 get() {
    return INSTANCE;
  }

  @Override
  public void a(Object throwable) throws Exception {
    FolderManager.statError((Throwable) throwable);
  }

}
