/*
 * Models one album-like group of media items: a visible contents list plus two staging lists, one
 * filled by a crawl and one by pending updates. count is the number of items the folder is
 * expected to hold. Each commit swaps a staging list in only when its size equals count, and dirty
 * records that contents and count disagree. Folders come from create or copy with placeholder
 * strings and dirty set, and are then filled through chained setters that ignore null.
 */
package com.dorvira.camera_common.media;

import android.util.Log;

import com.dorvira.camera_common.media.MediaEnums.FolderType;

import java.util.ArrayList;
import java.util.List;

public class MediaFolder {

    private static final String TAG = MediaFolder.class.getSimpleName();

    private FolderType type;

    private String bucketId;

    private String name;
    private String path;
    private String firstImagePath;

    private List<MediaContent> contents;
    private List<MediaContent> pendingContents;
    private List<MediaContent> crawlContents;

    /**
     * The expected item total: set through setCount and moved by addContent and removeContent. It
     * can differ from contents.size().
     */
    private int count;

    private boolean dirty;
    /**
     * Set only by a successful commitCrawl and never cleared in this class.
     */
    private boolean loaded;
    private boolean cloned;

    private MediaFolder() {
        /* Do nothing */
    }

    /**
     * Inserts at the front, so the newest item comes first and becomes the cover in
     * updateFirstImagePath. With count 5 and 5 items, the folder becomes 6 and 6 and is clean.
     * With 3 of 5 loaded, it becomes 4 items against a count of 6 and stays dirty.
     */
    void addContent(MediaContent content) {
        this.count += 1;
        this.contents.add(0, content);
        this.dirty = this.count != this.contents.size();
    }

    /**
     * Searches with MediaContent.equals, so a match needs equal type, id, path, date and
     * orientation. Returns -1 when nothing matches.
     */
    int indexOfContent(MediaContent content) {
        return this.contents.indexOf(content);
    }

    /**
     * count drops even when idx is out of range, such as -1 from a failed indexOfContent; in that
     * case the list and dirty stay unchanged.
     */
    void removeContent(int idx) {
        this.count -= 1;
        if (idx >= 0 && idx < this.contents.size()) {
            this.contents.remove(idx);
            this.dirty = this.count != this.contents.size();
        }
    }

    /**
     * The cover path is refreshed while any item remains. With no item, the previous path is kept.
     */
    void updateFirstImagePath() {
        if (this.contents.size() > 0) {
            this.firstImagePath = this.contents.get(0).getPath();
        }
    }

    /**
     * Replaces the crawl buffer with a fresh list and discards anything buffered, so a new crawl
     * is not counted together with leftovers from a failed one.
     */
    void initCrawlBuffer() {
        this.crawlContents = new ArrayList<>();
    }

    void initPendingBuffer() {
        this.pendingContents = new ArrayList<>();
    }

    void bufferCrawled(MediaContent content) {
        this.crawlContents.add(content);
    }

    void bufferPending(MediaContent content) {
        this.pendingContents.add(content);
    }

    /**
     * On success the crawl list becomes contents and the old contents list is dropped. With count
     * 10, crawling 10 items commits. Crawling 8 while contents already holds 10 only logs, and
     * crawling 8 while contents holds 7 marks dirty. A failed commit leaves the crawl buffer
     * filled, so initCrawlBuffer is needed before retrying.
     */
    void commitCrawl() {
        if (this.crawlContents.size() == this.count) {
            this.loaded = true;
            this.dirty = false;
            this.contents = this.crawlContents;
            this.crawlContents = new ArrayList<>();
            Log.d(TAG, "uploadCrawlBufferToContentList: Success " + this.path + " ? " + this.count);
        } else {
            if (this.contents.size() != this.count) {
                this.dirty = true;
            } else {
                Log.d(TAG, "uploadCrawlBufferToContentList: FAIL!!! " + this.path + " ? " + this.count + " / " + this.crawlContents.size());
            }
        }
    }

    /**
     * Uses the same size rule as commitCrawl, but a mismatch changes nothing, and loaded is never
     * set here.
     */
    void commitPending() {
        if (this.pendingContents.size() == this.count) {
            this.dirty = false;
            this.contents = this.pendingContents;
            this.pendingContents = new ArrayList<>();
        }
    }

    public FolderType getType() {
        return type;
    }

    public String getBucketId() {
        return bucketId;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getFirstImagePath() {
        return firstImagePath;
    }

    /**
     * Returns the live list, so callers' changes alter the folder directly and bypass count and
     * dirty.
     */
    List<MediaContent> getContents() {
        return contents;
    }

    public int getCount() {
        return count;
    }

    public boolean isDirty() {
        return dirty;
    }

    public boolean isCloned() {
        return cloned;
    }

    /**
     * MARKED and EMPTY both fall to the default branch and yield a folder typed EMPTY.
     */
    public static MediaFolder create(FolderType type) {
        MediaFolder folder;
        switch (type) {
            case TOTAL:
                folder = MediaFolder.totalFolder();
                break;
            case NORMAL:
                folder = MediaFolder.normalFolder();
                break;
            case ERROR:
                folder = MediaFolder.errorFolder();
                break;
            default:
                folder = MediaFolder.emptyFolder();
                break;
        }
        return folder;
    }

    private static MediaFolder totalFolder() {
        MediaFolder result = MediaFolder.emptyFolder();
        result.setType(FolderType.TOTAL)
                .setBucketId("self.bucket.total")
                .setName("self.display_name.total")
                .setPath("self.path.total");
        return result;
    }

    /**
     * Only the type changes. Bucket id, name, path and cover stay "self.empty" until the setters
     * replace them.
     */
    private static MediaFolder normalFolder() {
        MediaFolder result = MediaFolder.emptyFolder();
        result.setType(FolderType.NORMAL);
        return result;
    }

    private static MediaFolder errorFolder() {
        MediaFolder result = MediaFolder.emptyFolder();
        result.setType(FolderType.ERROR)
                .setBucketId("self.error")
                .setName("self.error")
                .setPath("self.error")
                .setFirstImagePath("self.error");
        return result;
    }

    /**
     * dirty starts true, so a new folder counts as out of date until a commit succeeds.
     */
    private static MediaFolder emptyFolder() {
        MediaFolder result = new MediaFolder();
        result.setType(FolderType.EMPTY)
                .initLists()
                .setBucketId("self.empty")
                .setName("self.empty")
                .setPath("self.empty")
                .setFirstImagePath("self.empty")
                .setDirty(true)
                .setCloned(false);
        return result;
    }

    private MediaFolder setType(FolderType type) {
        this.type = type;
        return this;
    }

    private MediaFolder initLists() {
        this.contents = new ArrayList<>();
        this.pendingContents = new ArrayList<>();
        this.crawlContents = new ArrayList<>();
        return this;
    }

    MediaFolder setBucketId(String bucketId) {
        if (bucketId != null) {
            this.bucketId = bucketId;
        }
        return this;
    }

    MediaFolder setName(String name) {
        if (name != null) {
            this.name = name;
        }
        return this;
    }

    MediaFolder setPath(String path) {
        if (path != null) {
            this.path = path;
        }
        return this;
    }

    MediaFolder setFirstImagePath(String coverImage) {
        if (coverImage != null) {
            this.firstImagePath = coverImage;
        }
        return this;
    }

    /**
     * A negative count is ignored and the previous value stays.
     */
    MediaFolder setCount(int count) {
        if (count >= 0) {
            this.count = count;
        }
        return this;
    }

    private MediaFolder setDirty(boolean val) {
        this.dirty = val;
        return this;
    }

    MediaFolder setCloned(boolean val) {
        this.cloned = val;
        return this;
    }

    /**
     * Carries over count and dirty but starts with three empty lists, so the copy holds no items;
     * cloned is set to true.
     */
    MediaFolder copy() {
        return MediaFolder.emptyFolder()
                .setType(this.type)
                .initLists()
                .setBucketId(this.bucketId)
                .setName(this.name)
                .setPath(this.path)
                .setFirstImagePath(this.firstImagePath)
                .setCount(this.count)
                .setDirty(this.dirty)
                .setCloned(true);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        MediaFolder folder = (MediaFolder) o;
        // bucketId and firstImagePath are never null, because emptyFolder presets them and their
        // setters ignore null. Type, name, path and contents take no part in equality.
        if (this.count != folder.count) return false;
        if (!this.bucketId.equals(folder.bucketId)) return false;
        return this.firstImagePath.equals(folder.firstImagePath);
    }

    @Override
    public int hashCode() {
        int result = this.bucketId.hashCode();
        result = 31 * result + this.firstImagePath.hashCode();
        result = 31 * result + this.count;
        return result;
    }

    @Override
    public String toString() {
        // Includes the full contents list through each item's toString, so the output grows with
        // folder size.
        return "MediaFolder{" +
                "mTag=" + type +
                ", mBucketId='" + bucketId + '\'' +
                ", mFolderName='" + name + '\'' +
                ", mFolderPath='" + path + '\'' +
                ", mFirstContentImagePath='" + firstImagePath + '\'' +
                ", mContentList=" + contents +
                ", mContentCount=" + count +
                ", mDirty=" + dirty +
                ", mCloned=" + cloned +
                '}';
    }
}
