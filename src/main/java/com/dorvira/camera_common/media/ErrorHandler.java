package com.dorvira.camera_common.media;

/**
 * Stateless, so one instance serves all; throwables go to reportError.
 */
final class ErrorHandler implements io.reactivex.functions.Consumer<Throwable> {

  private static final ErrorHandler INSTANCE = new ErrorHandler();

  private ErrorHandler() {
  }

  public static io.reactivex.functions.Consumer<Throwable> get() {
    return INSTANCE;
  }

  @Override
  public void accept(Throwable throwable) throws Exception {
    FolderManager.reportError(throwable);
  }

}
