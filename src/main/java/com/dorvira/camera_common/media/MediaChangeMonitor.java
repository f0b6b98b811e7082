/*
 * Watches the media store and sorts each change as caused by this code or by something else.
 * deleteByPath and scanPath raise a shared counter before acting, and the content observer spends
 * one count per change on the external media URI; a change that finds the counter empty counts as
 * outside. Each kind goes through its own debounced subject and reaches the listener's onChange on
 * the main thread. Each scan reports progress, completion or timeout through the handler with the
 * id scanPath returned.
 */
package com.dorvira.camera_common.media;

import android.content.Context;
import android.database.ContentObserver;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import com.dorvira.camera_common.media.exception.MediaObserverException;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class MediaChangeMonitor {

  private static final String tag = MediaChangeMonitor.class.getSimpleName();

  /**
   * A burst of outside changes with gaps under 750 ms reaches the listener once; own changes
   * settle after 100 ms.
   */
  private final int broadcastDelayMs = 750;
  private final int selfDelayMs = 100;

  private final Object counterLock = new Object();

  private Handler handler;
  private ContentObserver observer;

  private io.reactivex.subjects.PublishSubject<Boolean> outsideChanges;
  private io.reactivex.subjects.PublishSubject<Boolean> selfChanges;

  /**
   * Own deletes and scans whose change notification has not yet arrived; classifyChange spends it
   * and clamps it at zero.
   */
  private AtomicInteger pendingSelfChanges = new AtomicInteger();
  private AtomicInteger scanIdCounter = new AtomicInteger();

  private Uri contentUri;
  private ChangeListener listener;

  MediaChangeMonitor(Context context, Uri contentUri, Handler handler, ChangeListener listener) {
    this.handler = handler;
    this.contentUri = contentUri;
    this.listener = listener;

    // The boolean carried through each subject becomes the selfChange argument of
    // listener.onChange: false here, true for the own-change subject.
    outsideChanges = io.reactivex.subjects.PublishSubject.create();
    outsideChanges
        .debounce(broadcastDelayMs, TimeUnit.MILLISECONDS)
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(OutsideChangeHandler.create(this));

    selfChanges = io.reactivex.subjects.PublishSubject.create();
    selfChanges
        .debounce(selfDelayMs, TimeUnit.MILLISECONDS)
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(SelfChangeHandler.create(this));

    observer = new ContentObserver(this.handler) {
      @Override
      public void onChange(boolean selfChange, Uri uri) {
        Log.d(tag, "onChange: " + uri);

        ChangeSource source = classifyChange(uri);
        switch (source) {
          case OUTSIDE:
            outsideChanges.onNext(false);
            break;
          case SELF:
            selfChanges.onNext(true);
            break;
        }
      }
    };

    registerObservers(context);
  }

  /**
   * MediaFilter.type picks the images URI, the videos URI or, for any other value, both, each
   * registered without descendant notification.
   */
  private void registerObservers(Context context) {
    switch (MediaFilter.type) {
      case IMAGE:
        context.getContentResolver()
            .registerContentObserver(MediaQuery.imagesUri, false, observer);
        break;
      case VIDEO:
        context.getContentResolver()
            .registerContentObserver(MediaQuery.videosUri, false, observer);
        break;
      default:
        context.getContentResolver()
            .registerContentObserver(MediaQuery.imagesUri, false, observer);
        context.getContentResolver()
            .registerContentObserver(MediaQuery.videosUri, false, observer);
    }
  }

  private void broadcastChange(boolean selfChange) {
    Log.d(tag, "broadcastChange: " + selfChange);
    listener.onChange(selfChange);
  }

  /**
   * Example: after two deleteByPath calls the counter is 2, and three changes then classify as
   * SELF (2 to 1), SELF (1 to 0) and OUTSIDE (0 to -1, reset to 0).
   */
  private ChangeSource classifyChange(Uri uri) {
    ChangeSource source;
    if (!uri.toString().contains("content://media/external")) {
      source = ChangeSource.WAIT;
    } else {
      // Each delete or scan started here expects one change; any extra change came from outside
      synchronized (counterLock) {
        source = (pendingSelfChanges.getAndDecrement() == 0) ?
            ChangeSource.OUTSIDE : ChangeSource.SELF;

        // Clamp at zero. A change on an empty counter leaves it at -1, and without the reset that
        // debt would turn the next own delete or scan into OUTSIDE. Only -1 is swapped, so an
        // increment made meanwhile on another thread is kept.
        pendingSelfChanges.compareAndSet(-1, 0);
      }
    }
    return source;
  }

  /**
   * The counter is raised before the delete so its notification is classed as own; returns the
   * resolver's count of deleted rows.
   */
  int deleteByPath(Context context, String filePath) {
    pendingSelfChanges.getAndIncrement();
    return context.getContentResolver()
        .delete(MediaQuery.filesUri, "_data=?", new String[]{filePath});
  }

  /**
   * Returns the id before the scan reports anything, so callers can match the later onProgress,
   * onComplete or onError calls to this path.
   */
  int scanPath(Context context, String filePath) {
    pendingSelfChanges.incrementAndGet();
    int scanId = scanIdCounter.getAndIncrement();
    new ScanTask(context, filePath, scanId).startScan();
    return scanId;
  }

  void unregister(Context context) {
    if (observer == null || context == null) return;
    context.getContentResolver().unregisterContentObserver(observer);
  }

  /**
   * Both subject consumers end in broadcastChange, so only the boolean tells the listener which
   * path was taken.
   */
  static void notifyOutsideChange(MediaChangeMonitor monitor, boolean selfChange) {
    monitor.broadcastChange(selfChange);
  }

  static void notifySelfChange(MediaChangeMonitor monitor, boolean selfChange) {
    monitor.broadcastChange(selfChange);
  }

  /**
   * Scans one path: startScan connects and arms a five-second timer on the computation scheduler,
   * and whichever of completion or timer comes first disposes the timer, disconnects and posts its
   * report to handler.
   */
  class ScanTask implements MediaScannerConnection.MediaScannerConnectionClient {

    private io.reactivex.disposables.Disposable timeout;
    private MediaScannerConnection connection;
    private String path;

    int scanId;

    private void startScan() {
      connection.connect();
      timeout = io.reactivex.Flowable.timer(5, TimeUnit.SECONDS, io.reactivex.schedulers.Schedulers.computation())
          .subscribe(ScanTimeoutHandler.create(this));
    }

    final void onTimeout(Long tick) {
      handler.post(ScanTimeoutTask.create(this));

      timeout.dispose();
      connection.disconnect();
    }

    private ScanTask(Context context, String filePath, int scanId) {
      this.path = filePath;
      this.scanId = scanId;
      connection = new MediaScannerConnection(context, this);
    }

    @Override
    public void onMediaScannerConnected() {
      handler.post(ScanConnectedTask.create(this));
      connection.scanFile(path, null);
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
      // The null check covers completion arriving before startScan has stored the timer; disposing
      // stops a later timeout report.
      if (timeout != null && !timeout.isDisposed()) timeout.dispose();
      handler.post(ScanCompletedTask.create(this));
      connection.disconnect();
    }

    // Called by the Scan*Task runnables on the handler thread.
    void notifyConnected() {
      listener.onProgress(scanId);
    }

    void notifyCompleted() {
      listener.onComplete(scanId);
    }

    void notifyTimeout() {
      listener.onError(scanId, new MediaObserverException());
    }

  }

  private enum ChangeSource {
    SELF,
    OUTSIDE,
    WAIT
  }

  interface ChangeListener {
    void onChange(boolean selfChange);
    void onProgress(int scanId);
    void onError(int scanId, Exception e);
    void onComplete(int scanId);
  }

}
