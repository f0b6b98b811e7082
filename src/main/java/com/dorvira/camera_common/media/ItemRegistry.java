package com.dorvira.camera_common.media;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ItemRegistry {

  private static final String tag = ItemRegistry.class.getSimpleName();

  private final Object listLock = new Object();
  private final Object itemLock = new Object();

  private List<MediaFolder> items;
  private List<MediaFolder> previousItems;

  ItemRegistry(List<MediaFolder> items) {
    this.items = items;
  }

  //region / * Manager Utilities * /

  void complete(MediaFolder result) {
    MediaFolder item = resolve(result);
    item.initCrawlBuffer();
  }

  void completeWith(MediaFolder result, MediaContent content) {
    MediaFolder item = resolve(result);
    item.bufferCrawled(content);
  }

  void begin(MediaFolder result) {
    MediaFolder item = resolve(result);
    item.commitCrawl();
  }

  void cancel(MediaFolder result) {
    MediaFolder item = resolve(result);
    item.initPendingBuffer();
  }

  void beginWith(MediaFolder result, MediaContent content) {
    MediaFolder item = resolve(result);
    item.bufferPending(content);
  }

  void finish(MediaFolder result) {
    MediaFolder item = resolve(result);
    item.commitPending();
  }

  //region / * Application Utilities * /

  void replaceItems(List<MediaFolder> result) {
    // A full replace resets dirty.
    previousItems = items;
    items = result;
    dirty = false;
  }

  void restoreItems(List<MediaFolder> rebuilt) {
    // dirty means folders were added or removed here since the last replace, and a changed set
    // of bucket ids means they were added or removed outside; either way the whole list is
    // swapped. Otherwise only name, first image path and count are copied onto existing entries.
    if (dirty || !bucketIds(rebuilt).equals(bucketIds(currentItems()))) {
      replaceItems(rebuilt);
    } else {
      for (MediaFolder folder : rebuilt) {
        MediaFolder item = findItem(folder.getBucketId());
        item.setName(folder.getName());
        item.setFirstImagePath(folder.getFirstImagePath());
        item.setCount(folder.getCount());
      }
    }
  }

  private static Set<String> bucketIds(List<MediaFolder> folders) {
    Set<String> ids = new HashSet<>();
    for (MediaFolder folder : folders) ids.add(folder.getBucketId());
    return ids;
  }

  //endregion

  //region + Item Utilities

  MediaFolder findItem(String folderId) {
    synchronized (listLock) {
      // Starts as a new ERROR folder, returned when folderId is null or nothing matches; never
      // null.
      MediaFolder entry = errorItem();
      if (folderId == null) return entry;

      for (MediaFolder folder : currentItems()) {
        if (folder.getBucketId().equals(folderId)) {
          entry = folder;
          break;
        }
      }

      return entry;
    }
  }

  private MediaFolder errorItem() {
    return MediaFolder.create(MediaEnums.FolderType.ERROR).copy();
  }

  /**
   * Falls back to the previous list while items is null.
   */
  List<MediaFolder> currentItems() {
    return (items == null) ? previousItems : items;
  }

  List<MediaFolder> snapshotItems() {
    synchronized (listLock) {
      return mapItems(currentItems());
    }
  }

  MediaFolder findItemIn(MediaFolder result, String folderId) {
    return resolveItem(result, folderId);
  }

  List<MediaContent> getItemValues(MediaFolder result) {
    if (result.isCloned()) result = findItem(result.getBucketId());

    List<MediaContent> duplicated = new ArrayList<>();
    // Same lock updateProgress and setResult hold while changing contents.
    synchronized (itemLock) {
      for (MediaContent elem : result.getContents()) {
        duplicated.add(elem.copy());
      }
    }
    return duplicated;
  }

  int priorityOf(String id, MediaContent result) {
    MediaFolder folder = findItem(id);
    synchronized (itemLock) {
      return folder.indexOfContent(result);
    }
  }

  void updateProgress(String id, int output) {
    MediaFolder folder = findItem(id);
    synchronized (itemLock) {
      folder.removeContent(output);
      folder.updateFirstImagePath();
    }

    // Emptied folders leave the list, which sets dirty.
    if (folder.getCount() == 0) removeItem(folder);
  }

  void setResult(String id, MediaContent config) {
    MediaFolder entry = findItem(id);
    // A "self.error" bucket id means no match, so a NORMAL folder is built from the content's
    // parent path and added.
    if (entry.getBucketId().equals("self.error")) {
      entry = MediaFolder.create(MediaEnums.FolderType.NORMAL)
          .setBucketId(id)
          .setPath(config.getParentPath())
          .setFirstImagePath(config.getPath());

      addItem(entry);
    }

    synchronized (itemLock) {
      entry.addContent(config);
      entry.updateFirstImagePath();
    }
  }

  private void addItem(MediaFolder element) {
    synchronized (listLock) {
      currentItems().add(element);
    }
    dirty = true;
  }

  private void removeItem(MediaFolder element) {
    synchronized (listLock) {
      currentItems().remove(element);
    }
    dirty = true;
  }

  private List<MediaFolder> mapItems(List<MediaFolder> input) {
    List<MediaFolder> mapped = new ArrayList<>();
    for (MediaFolder folder : input) {
      mapped.add(resolveItem(folder, folder.getBucketId()));
    }
    return mapped;
  }

  private MediaFolder resolveItem(MediaFolder tag, String id) {
    // Copies only when ids match; otherwise returns a fresh ERROR folder.
    return (tag.getBucketId().equals(id)) ?
        tag.copy() : MediaFolder.create(MediaEnums.FolderType.ERROR);
  }

  /**
   * A cloned folder is swapped for the stored one with the same bucket id, so buffer and commit
   * calls act on the registry's own instance.
   */
  private MediaFolder resolve(MediaFolder result) {
    return (result.isCloned()) ? findItem(result.getBucketId()) : result;
  }

  //endregion

  private boolean dirty;

}
