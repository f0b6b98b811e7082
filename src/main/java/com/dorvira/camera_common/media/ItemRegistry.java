/*
 * Keeps the list of media folders and the contents inside them, shared by a crawl and by later
 * single-item edits. Callers may hold cloned folders, and the buffer and content methods resolve
 * those to the live entry by bucket id before acting. listLock guards lookups and changes to the
 * list, and itemLock guards changes to a folder's contents. Adding or removing a folder marks the
 * registry dirty, which restoreItems reads to choose between swapping the whole list and updating
 * entries in place.
 */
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

  /**
   * When items is null, currentItems falls back to previousItems, the list held before the last
   * replaceItems.
   */
  private List<MediaFolder> items;
  private List<MediaFolder> previousItems;

  ItemRegistry(List<MediaFolder> items) {
    this.items = items;
  }

  //region / * Manager Utilities * /

  void initCrawlBuffer(MediaFolder folder) {
    // A cloned folder is swapped for the registered entry so the buffer is built on the live
    // folder, not the copy; each buffer and commit method below does the same.
    MediaFolder item = resolve(folder);
    item.initCrawlBuffer();
  }

  void bufferCrawled(MediaFolder folder, MediaContent content) {
    MediaFolder item = resolve(folder);
    item.bufferCrawled(content);
  }

  void commitCrawl(MediaFolder folder) {
    MediaFolder item = resolve(folder);
    item.commitCrawl();
  }

  void initPendingBuffer(MediaFolder folder) {
    MediaFolder item = resolve(folder);
    item.initPendingBuffer();
  }

  void bufferPending(MediaFolder folder, MediaContent content) {
    MediaFolder item = resolve(folder);
    item.bufferPending(content);
  }

  void commitPending(MediaFolder folder) {
    MediaFolder item = resolve(folder);
    item.commitPending();
  }

  //region / * Application Utilities * /

  void replaceItems(List<MediaFolder> folders) {
    previousItems = items;
    items = folders;
    dirty = false;
  }

  /**
   * Example: rebuilt ids {a, b} against current {a, b} with dirty false updates a and b in place,
   * while current {a}, or any folder added since the last replace, swaps the list.
   */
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
    // Returns a new ERROR-type copy, not null, when folderId is null or no bucket id matches.
    synchronized (listLock) {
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

  List<MediaFolder> currentItems() {
    return (items == null) ? previousItems : items;
  }

  List<MediaFolder> snapshotItems() {
    synchronized (listLock) {
      return mapItems(currentItems());
    }
  }

  /**
   * Copies folder only when its bucket id equals folderId; otherwise returns a new ERROR folder.
   */
  MediaFolder copyItem(MediaFolder folder, String folderId) {
    return resolveItem(folder, folderId);
  }

  List<MediaContent> getItemValues(MediaFolder folder) {
    // Cloned folders are looked up again so the copies come from the live contents.
    if (folder.isCloned()) folder = findItem(folder.getBucketId());

    List<MediaContent> duplicated = new ArrayList<>();
    // Same lock removeContent and addContent hold while changing contents.
    synchronized (itemLock) {
      for (MediaContent elem : folder.getContents()) {
        duplicated.add(elem.copy());
      }
    }
    return duplicated;
  }

  int indexOf(String id, MediaContent content) {
    MediaFolder folder = findItem(id);
    synchronized (itemLock) {
      return folder.indexOfContent(content);
    }
  }

  void removeContent(String id, int index) {
    MediaFolder folder = findItem(id);
    synchronized (itemLock) {
      folder.removeContent(index);
      folder.updateFirstImagePath();
    }

    // A folder left empty by the removal is dropped from the list, which marks the registry dirty.
    if (folder.getCount() == 0) removeItem(folder);
  }

  void addContent(String id, MediaContent content) {
    MediaFolder entry = findItem(id);
    // A bucket id of "self.error" is taken as no match, so a NORMAL folder is built from the
    // content's parent path and path and registered before the content goes in.
    if (entry.getBucketId().equals("self.error")) {
      entry = MediaFolder.create(MediaEnums.FolderType.NORMAL)
          .setBucketId(id)
          .setPath(content.getParentPath())
          .setFirstImagePath(content.getPath());

      addItem(entry);
    }

    synchronized (itemLock) {
      entry.addContent(content);
      entry.updateFirstImagePath();
    }
  }

  private void addItem(MediaFolder element) {
    synchronized (listLock) {
      currentItems().add(element);
    }
    // Records the change so the next restoreItems swaps the list whole.
    dirty = true;
  }

  private void removeItem(MediaFolder element) {
    synchronized (listLock) {
      currentItems().remove(element);
    }
    dirty = true;
  }

  /**
   * Each folder is resolved against its own bucket id, so every entry comes back as a copy.
   */
  private List<MediaFolder> mapItems(List<MediaFolder> input) {
    List<MediaFolder> mapped = new ArrayList<>();
    for (MediaFolder folder : input) {
      mapped.add(resolveItem(folder, folder.getBucketId()));
    }
    return mapped;
  }

  private MediaFolder resolveItem(MediaFolder folder, String id) {
    return (folder.getBucketId().equals(id)) ?
        folder.copy() : MediaFolder.create(MediaEnums.FolderType.ERROR);
  }

  private MediaFolder resolve(MediaFolder folder) {
    return (folder.isCloned()) ? findItem(folder.getBucketId()) : folder;
  }

  //endregion

  private boolean dirty;

}
