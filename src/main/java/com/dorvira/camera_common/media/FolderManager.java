/*
 * Builds the folder and item index on a single worker thread and reports to listeners through a
 * main-looper handler. Each load cancels the previous load's completion and schedules ResetAction
 * on the worker; on success, a PostTask wrapping a NotifyTask is posted to the main thread.
 * refresh is reached through the static dispatchStart. It queries the bucket rows, then crawls
 * each folder through an RxJava chain whose handler classes call back into the buffer and commit
 * hooks here, which feed the ItemRegistry. Scan events from MediaChangeMonitor are relayed to
 * per-scan StatusCallbacks, and release detaches the singleton and stops the monitor and the
 * worker.
 */
package com.dorvira.camera_common.media;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;

import com.dorvira.camera_common.cursor.CursorOptional;
import com.dorvira.camera_common.cursor.Disposables;
import com.dorvira.camera_common.cursor.NamedThreadFactory;
import com.dorvira.camera_common.media.MediaEnums.ContentType;
import com.dorvira.camera_common.media.MediaEnums.FolderType;
import com.dorvira.camera_common.media.callback.ScanCallback;
import com.dorvira.camera_common.media.callback.StatusCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The MediaStore folder index: one TOTAL folder plus one folder per bucket (name, cover, count),
 * each with its items newest first. Loads on a worker thread at init, reloads on every change the
 * MediaChangeMonitor reports, and tells its ScanCallbacks on the main thread.
 */
public class FolderManager implements MediaChangeMonitor.ChangeListener {

  private static final String tag = FolderManager.class.getSimpleName();

  /**
   * delete passes this key to the registry to drop an item from the TOTAL folder as well.
   */
  private static final String totalBucketId = "self.bucket.total";

  /**
   * volatile so that release and the static hooks see the current manager. It is null before init
   * and after release.
   */
  private static volatile FolderManager instance;

  private final Context context;
  /**
   * Every ScanCallback and StatusCallback notification is posted through this main-looper handler.
   */
  private final Handler handler = new Handler(Looper.getMainLooper());
  /**
   * A single thread means two refreshes, and their crawl callbacks, never run at the same time.
   */
  private final ExecutorService executor =
      Executors.newSingleThreadExecutor(new NamedThreadFactory(Thread.MIN_PRIORITY));
  /**
   * An RxJava scheduler over the same executor, used by load and runInStage.
   */
  private final io.reactivex.Scheduler worker = io.reactivex.schedulers.Schedulers.from(executor);
  private final ItemRegistry registry = new ItemRegistry(new ArrayList<MediaFolder>());
  private final MediaChangeMonitor monitor;

  /**
   * Copy-on-write, so notifyCallbacks can iterate while other threads add or remove listeners.
   */
  private final List<ScanCallback> callbacks = new CopyOnWriteArrayList<>();
  /**
   * Keyed by scan id. A progress event leaves the entry in place; completion or error removes it.
   */
  private final Map<Integer, StatusCallback> scanCallbacks = new ConcurrentHashMap<>();

  /**
   * The load in flight. It is disposed when a new load starts and on release.
   */
  private io.reactivex.disposables.Disposable loading;
  /**
   * False until the first refresh finishes, and it decides which crawl chain runs. It is written
   * and read only on the worker thread.
   */
  private boolean loaded;
  /**
   * reportError sets this flag and each load clears it. addCallback retries the load while it is
   * set.
   */
  private volatile boolean failed;
  /**
   * Set once by release. onChange and dispatchPostTask check it.
   */
  private volatile boolean released;

  private FolderManager(Context context) {
    // Keeps the application context, so the singleton holds no Activity.
    this.context = context.getApplicationContext();
    this.monitor = new MediaChangeMonitor(this.context, MediaQuery.get().uri, handler, this);
  }

  public static void init(Context context, MediaFilter.Builder filter) {
    // A second init is ignored, including the filter passed with it.
    if (instance != null) return;
    // The filter is applied before the monitor is built and the first load starts.
    MediaFilter.apply(filter);
    instance = new FolderManager(context);
    instance.load(true);
  }

  public static void release() {
    FolderManager manager = instance;
    if (manager == null) return;
    // Cleared first, so dispatchStart and reportError stop reaching this manager.
    instance = null;
    manager.released = true;
    manager.monitor.unregister(manager.context);
    Disposables.dispose(manager.loading);
    // shutdown lets an already queued or running worker task finish and accepts no new ones; it
    // does not interrupt.
    manager.executor.shutdown();
  }

  public static FolderManager getInstance() {
    return instance;
  }

  public MediaFolder getFolder(String key) {
    return registry.copyItem(registry.findItem(key), key);
  }

  public List<MediaFolder> getFolders() {
    return registry.snapshotItems();
  }

  public boolean hasFolder(String key) {
    // Treats an entry whose bucket id is self.error as absent. findItem must therefore never
    // return null here, or this call throws.
    return !"self.error".equals(registry.findItem(key).getBucketId());
  }

  /**
   * Copies of the folder's items, newest first.
   */
  public List<MediaContent> getContents(MediaFolder folder) {
    return registry.getItemValues(folder);
  }

  public void addCallback(ScanCallback callback) {
    callbacks.add(callback);
    // A load that failed (no storage permission yet) is retried once somebody listens.
    if (failed) load(true);
  }

  public void removeCallback(ScanCallback callback) {
    callbacks.remove(callback);
  }

  /**
   * Hands the file to the media scanner; the callback hears progress, completion or error under
   * the returned scan id, and the index reloads on the change the scan causes.
   */
  public int scan(String path, StatusCallback callback) {
    int scanId = monitor.scanPath(context, path);
    // A null callback still starts the scan, and the scan id is returned either way.
    if (callback != null) scanCallbacks.put(scanId, callback);
    return scanId;
  }

  /**
   * Deletes the item's row by path and drops it from its folder and the TOTAL folder at once.
   */
  public int delete(MediaContent content) {
    // Holds the number of rows deleted; only a positive count touches the in-memory index.
    int deleted = monitor.deleteByPath(context, content.getPath());
    if (deleted > 0) {
      // Two passes, the item's own bucket and then TOTAL. indexOf is looked up for each bucket
      // because the item's position differs between the two lists.
      for (String bucketId : new String[]{content.getBucketId(), totalBucketId}) {
        registry.removeContent(bucketId, registry.indexOf(bucketId, content));
      }
    }
    return deleted;
  }

  //region Loading

  private void load(boolean selfChange) {
    // Cleared before the new attempt, so a failure during it sets the flag again.
    failed = false;
    // Disposing drops the earlier load's completion, so its NotifyTask is never posted.
    Disposables.dispose(loading);
    // ResetAction runs on the worker thread and any error goes to ErrorHandler.
    loading = io.reactivex.Completable.fromAction(ResetAction.getInstance())
        .subscribeOn(worker)
        .subscribe(() -> handler.post(PostTask.create(this, NotifyTask.create(this, selfChange))),
            ErrorHandler.get());
  }

  /**
   * Runs refresh on the current instance and does nothing after release.
   */
  static void dispatchStart() {
    FolderManager manager = instance;
    if (manager != null) manager.refresh();
  }

  /**
   * Runs on the worker: the folder list first, then every folder's items. The first load crawls
   * into fresh folders (chain A); later loads keep the folders and swap their items (chain B).
   */
  private void refresh() {
    MediaQuery query = MediaQuery.get();
    List<MediaFolder> folders = queryFolders(query);
    // The first refresh hands the folder list to replaceItems and every later one to restoreItems,
    // matching the crawl chain chosen in crawl.
    if (loaded) {
      registry.restoreItems(folders);
    } else {
      registry.replaceItems(folders);
    }
    // Iterates a copy, so registry changes made by the crawl callbacks cannot disturb this loop.
    for (MediaFolder folder : new ArrayList<>(registry.currentItems())) {
      crawl(query, folder);
    }
    // Set only after every folder is crawled, so all folders of one refresh use the same chain.
    loaded = true;
  }

  private List<MediaFolder> queryFolders(MediaQuery query) {
    List<MediaFolder> folders = new ArrayList<>();
    // TOTAL always comes first in the list and accumulates every bucket row's count.
    MediaFolder total = MediaFolder.create(FolderType.TOTAL);
    folders.add(total);

    // Each row describes one bucket, with its item count in countColumn, ordered by bucketSort.
    Cursor cursor = context.getContentResolver().query(
        query.uri, query.columns, query.groupedSelection, query.groupedArgs, query.bucketSort);
    // A null cursor yields a list holding only the TOTAL folder.
    if (cursor == null) return folders;
    try {
      while (cursor.moveToNext()) {
        // The row's _data path becomes the folder's cover, and its parent directory becomes the
        // folder path.
        String path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
        MediaFolder folder = MediaFolder.create(FolderType.NORMAL)
            .setBucketId(cursor.getString(cursor.getColumnIndexOrThrow("bucket_id")))
            .setName(cursor.getString(cursor.getColumnIndexOrThrow("bucket_display_name")))
            .setPath(new File(path).getParent())
            .setFirstImagePath(path)
            .setCount(cursor.getInt(cursor.getColumnIndexOrThrow(query.countColumn)));
        // TOTAL takes each row's path in turn, so the last row's path wins. Its count rises by
        // each bucket's count, so buckets of 3 and 5 add 8.
        total.setFirstImagePath(path).setCount(total.getCount() + folder.getCount());
        folders.add(folder);
      }
    } finally {
      // Closed in finally, so a missing column thrown by getColumnIndexOrThrow does not leak the
      // cursor.
      cursor.close();
    }
    return folders;
  }

  private void crawl(MediaQuery query, MediaFolder folder) {
    // TOTAL uses the base selection, while any other folder adds bucket_id = ? with its own id.
    boolean isTotal = folder.getType() == FolderType.TOTAL;
    Cursor cursor = context.getContentResolver().query(query.uri, query.projection,
        isTotal ? query.selection : query.withSelection("bucket_id = ?"),
        isTotal ? query.selectionArgs : query.withArgs(new String[]{folder.getBucketId()}),
        query.dateSort);

    // Synchronous: every row is the same Cursor moved forward.
    List<MediaContent> crawled = new ArrayList<>();
    // Both chains follow the same steps: the subscribe hook prepares the folder's buffer, map
    // reads and buffers each row, and the complete hook commits. Before the first refresh
    // completes the Crawl handlers run; afterwards the Pending handlers run.
    if (loaded) {
      CursorOptional.toObservable(cursor)
          .doOnSubscribe(PendingSubscriptionHandler.create(this, folder))
          .map(PendingCursorMapper.create(this, folder))
          .doOnComplete(PendingCompleteHandler.create(this, folder))
          .subscribe(ListAdder.create(crawled), ErrorHandler.get());
    } else {
      CursorOptional.toObservable(cursor)
          .doOnSubscribe(CrawlSubscriptionHandler.create(this, folder))
          .map(CrawlCursorMapper.create(this, folder))
          .doOnComplete(CrawlCompleteHandler.create(this, folder))
          .subscribe(ListAdder.create(crawled), ErrorHandler.get());
    }
    // crawled is kept only to log how many rows were emitted against the folder's expected count.
    Log.d(tag, "crawl: " + folder.getBucketId() + " " + crawled.size() + "/" + folder.getCount());
  }

  /**
   * Reads the row at the cursor's current position, so it must be called before the cursor moves.
   */
  private static MediaContent readContent(Cursor cursor) {
    String path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
    // Any media_type other than video is read as an image.
    boolean isVideo = cursor.getInt(cursor.getColumnIndexOrThrow("media_type"))
        == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
    return MediaContent.create(isVideo ? ContentType.VIDEO : ContentType.IMAGE)
        .setId(cursor.getString(cursor.getColumnIndexOrThrow("_id")))
        .setBucketId(cursor.getString(cursor.getColumnIndexOrThrow("bucket_id")))
        .setPath(path)
        .setParentPath(new File(path).getParent())
        .setModifiedDate(cursor.getLong(cursor.getColumnIndexOrThrow("date_modified")))
        .setOrientation(cursor.getInt(cursor.getColumnIndexOrThrow("orientation")));
  }

  //endregion

  //region Chain call-backs

  static MediaContent bufferCrawled(FolderManager manager, MediaFolder folder, Cursor cursor) {
    MediaContent content = readContent(cursor);
    manager.registry.bufferCrawled(folder, content);
    return content;
  }

  static void initCrawlBuffer(FolderManager manager, MediaFolder folder,
      org.reactivestreams.Subscription subscription) {
    // The subscription is not passed on; only the folder reaches the registry.
    manager.registry.initCrawlBuffer(folder);
  }

  static void commitCrawl(FolderManager manager, MediaFolder folder) {
    manager.registry.commitCrawl(folder);
    // Items come newest first; the cover follows them.
    folder.updateFirstImagePath();
  }

  /**
   * The instance counterpart of bufferCrawled, used by PendingCursorMapper during reloads.
   */
  MediaContent bufferPending(MediaFolder folder, Cursor cursor) {
    MediaContent content = readContent(cursor);
    registry.bufferPending(folder, content);
    return content;
  }

  void initPendingBuffer(MediaFolder folder, org.reactivestreams.Subscription subscription) {
    registry.initPendingBuffer(folder);
  }

  void commitPending(MediaFolder folder) {
    registry.commitPending(folder);
    folder.updateFirstImagePath();
  }

  /**
   * Logs the error and marks the current instance failed, so the next addCallback retries the
   * load. After release only the log happens.
   */
  static void reportError(Throwable throwable) {
    Log.e(tag, "reportError: " + throwable, throwable);
    FolderManager manager = instance;
    if (manager != null) manager.failed = true;
  }

  //endregion

  //region Tasks

  static void dispatchPostTask(FolderManager manager, Runnable task) {
    // Once release has run, the task is dropped.
    if (!manager.released) task.run();
  }

  void runDelayed(Runnable task) {
    // Posts to the main handler, like registerTask.
    handler.post(task);
  }

  void runInStage(Runnable task) {
    // Queues the task on the worker thread, behind any load already there.
    worker.scheduleDirect(task);
  }

  void registerTask(Runnable task) {
    // A task posted here can be cancelled with releaseTask, as long as it has not run yet.
    handler.post(task);
  }

  void releaseTask(Runnable task) {
    handler.removeCallbacks(task);
  }

  void notifyCallbacks(boolean selfChange) {
    for (ScanCallback callback : callbacks) {
      callback.onResult(selfChange);
    }
  }

  //endregion

  //region Monitor and scan call-backs

  @Override
  public void onChange(boolean selfChange) {
    // Every change report triggers a full reload; reports arriving after release are ignored.
    if (!released) load(selfChange);
  }

  @Override
  public void onProgress(int scanId) {
    StatusCallback callback = scanCallbacks.get(scanId);
    // Progress keeps the callback registered; completion and error remove it, so each scan id ends
    // only once.
    if (callback != null) handler.post(ProgressDispatch.create(callback, scanId));
  }

  @Override
  public void onError(int scanId, Exception e) {
    StatusCallback callback = scanCallbacks.remove(scanId);
    if (callback != null) handler.post(ErrorDispatch.create(callback, scanId, e));
  }

  @Override
  public void onComplete(int scanId) {
    StatusCallback callback = scanCallbacks.remove(scanId);
    if (callback != null) handler.post(CompleteDispatch.create(callback, scanId));
  }

  static void dispatchProgress(StatusCallback callback, int scanId) {
    callback.onProgress(scanId);
  }

  static void dispatchComplete(StatusCallback callback, int scanId) {
    // Completion reaches the caller as onStatusChanged.
    callback.onStatusChanged(scanId);
  }

  static void dispatchError(StatusCallback callback, int scanId, Exception e) {
    callback.onError(scanId, e);
  }

  //endregion
}
