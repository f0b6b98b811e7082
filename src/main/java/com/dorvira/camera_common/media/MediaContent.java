/*
 * Models one media item on the device: its kind, store id, bucket, file path, parent path,
 * modification date and orientation. Instances come only from create, copy or the Parcelable
 * creator. Each starts from a preset for its kind and is then filled through package-private
 * chained setters that ignore null or negative input. equals and hashCode use the same five
 * fields. The parcel form carries only the path, parent path, supportable flag, date and
 * orientation.
 */
package com.dorvira.camera_common.media;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorvira.camera_common.media.MediaEnums.ContentType;

public class MediaContent implements Parcelable {

    private static final String TAG = MediaContent.class.getSimpleName();

    private ContentType type;

    private String id;
    private String bucketId;

    private String path;
    private String parentPath;

    private long modifiedDate;
    private int orientation;

    private boolean supportable;
    /**
     * emptyContent sets this to false and copy sets it to true.
     */
    private boolean cloned;

    private MediaContent() {
        /* Do nothing */
    }

    public ContentType getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    public String getBucketId() {
        return bucketId;
    }

    public String getPath() {
        return path;
    }

    public String getParentPath() {
        return parentPath;
    }

    public long getModifiedDate() {
        return modifiedDate;
    }

    public int getOrientation() {
        return orientation;
    }

    public boolean isSupportable() {
        return supportable;
    }

    /**
     * IMAGE and VIDEO start supportable, with id, bucket and paths still null. ERROR gets
     * "self.error" paths but no id. Any other kind becomes the EMPTY placeholder.
     */
    public static MediaContent create(ContentType type) {
        MediaContent content;
        switch (type) {
            case IMAGE:
                content = MediaContent.imageContent();
                break;
            case VIDEO:
                content = MediaContent.videoContent();
                break;
            case ERROR:
                content = MediaContent.errorContent();
                break;
            default:
                content = MediaContent.emptyContent();
                break;
        }
        return content;
    }

    private static MediaContent imageContent() {
        MediaContent result = new MediaContent();
        result.setType(ContentType.IMAGE)
                .setSupportable(true);
        return result;
    }

    private static MediaContent videoContent() {
        MediaContent result = new MediaContent();
        result.setType(ContentType.VIDEO)
                .setSupportable(true);
        return result;
    }

    private static MediaContent emptyContent() {
        MediaContent result = new MediaContent();
        result.setType(ContentType.EMPTY)
                .setId("self.empty")
                .setBucketId("self.empty")
                .setPath("self.empty")
                .setParentPath("self.empty")
                .setSupportable(false)
                .setCloned(false);
        return result;
    }

    private static MediaContent errorContent() {
        MediaContent result = new MediaContent();
        result.setType(ContentType.ERROR)
                .setPath("self.error")
                .setParentPath("self.error")
                .setSupportable(false);
        return result;
    }

    private MediaContent setType(ContentType type) {
        this.type = type;
        return this;
    }

    /**
     * Null is ignored rather than stored, so a preset value such as "self.empty" survives a
     * missing source value. The other string setters below behave the same way.
     */
    MediaContent setId(String id) {
        if (id != null) {
            this.id = id;
        }
        return this;
    }

    MediaContent setBucketId(String bucketId) {
        if (bucketId != null) {
            this.bucketId = bucketId;
        }
        return this;
    }

    MediaContent setPath(String path) {
        if (path != null) {
            this.path = path;
        }
        return this;
    }

    MediaContent setParentPath(String parentPath) {
        if (parentPath != null) {
            this.parentPath = parentPath;
        }
        return this;
    }

    /**
     * A negative date is dropped and the previous value stays, which is 0 for a new object.
     */
    MediaContent setModifiedDate(long date) {
        if (date >= 0L) {
            this.modifiedDate = date;
        }
        return this;
    }

    /**
     * A negative orientation, for example -1, leaves the current value in place.
     */
    MediaContent setOrientation(int orientation) {
        if (orientation >= 0) {
            this.orientation = orientation;
        }
        return this;
    }

    MediaContent setSupportable(boolean supportable) {
        this.supportable = supportable;
        return this;
    }

    MediaContent setCloned(boolean cloned) {
        this.cloned = cloned;
        return this;
    }

    /**
     * Because it starts from emptyContent, any null source string comes out as "self.empty"; type
     * is then overwritten and cloned is forced to true. An ERROR item copied this way therefore
     * gains the id "self.empty".
     */
    MediaContent copy() {
        return MediaContent.emptyContent()
                .setId(this.id)
                .setBucketId(this.bucketId)
                .setType(this.type)
                .setPath(this.path)
                .setParentPath(this.parentPath)
                .setOrientation(this.orientation)
                .setModifiedDate(this.modifiedDate)
                .setSupportable(this.supportable)
                .setCloned(true);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MediaContent that = (MediaContent) o;

        // bucketId, parentPath, supportable and cloned take no part, so a copy equals its source.
        // This object's id and path are dereferenced, so both must be non-null.
        if (this.modifiedDate != that.modifiedDate) return false;
        if (this.orientation != that.orientation) return false;
        if (this.type != that.type) return false;
        if (!this.id.equals(that.id)) return false;
        return this.path.equals(that.path);
    }

    @Override
    public int hashCode() {

        int result = this.type.hashCode();
        result = 31 * result + this.id.hashCode();
        result = 31 * result + this.path.hashCode();
        // Folds the 64-bit date into 32 bits by XOR-ing its high and low halves. It uses the same
        // fields equals checks, which keeps the two consistent.
        result = 31 * result + (int) (this.modifiedDate ^ (this.modifiedDate >>> 32));
        result = 31 * result + this.orientation;
        return result;
    }

    @Override
    public String toString() {
        return "MediaContent{" +
                "mTag=" + type +
                ", mId='" + id + '\'' +
                ", mBucketId='" + bucketId + '\'' +
                ", mPath='" + path + '\'' +
                ", mParentPath='" + parentPath + '\'' +
                ", mModifiedDate=" + modifiedDate +
                ", mOrientation=" + orientation +
                ", mSupportable=" + supportable +
                ", mCloned=" + cloned +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.path);
        dest.writeString(this.parentPath);
        // Encodes true as 0 and false as -1. readContent maps anything but -1 to true, so the pair
        // round-trips. The write order must match the read order in readContent.
        dest.writeByte(this.supportable ? (byte) 0 : (byte) -1);
        dest.writeLong(this.modifiedDate);
        dest.writeInt(this.orientation);
    }

    public static final Parcelable.Creator<MediaContent> CREATOR = new Parcelable.Creator<MediaContent>() {

        @Override
        public MediaContent createFromParcel(Parcel source) {
            return readContent(source);
        }

        @Override
        public MediaContent[] newArray(int size) {
            return newContentArray(size);
        }

        public MediaContent readContent(Parcel source) {
            // Rebuilds from emptyContent, so type comes back EMPTY, id and bucketId come back as
            // "self.empty" and cloned is false. A path written as null also returns as
            // "self.empty".
            return MediaContent.emptyContent()
                    .setPath(source.readString())
                    .setParentPath(source.readString())
                    .setSupportable(source.readByte() != -1)
                    .setModifiedDate(source.readLong())
                    .setOrientation(source.readInt());
        }

        public MediaContent[] newContentArray(int size) {
            return new MediaContent[size];
        }
    };
}
