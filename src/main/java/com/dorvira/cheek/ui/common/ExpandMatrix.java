/*
 * Holds the start position and size, target position and size, and duration for the image expand
 * animation, and carries them across a Parcel, as ExpandFragment does through its argument bundle.
 * Instances come from the builder; any value the builder is not given stays 0. The Parcel format
 * is nine ints in a fixed order, written by writeToParcel and read back by CREATOR through the
 * builder. After build, the target values and duration can still be changed through setters, while
 * the start values cannot.
 */
package com.dorvira.cheek.ui.common;

import android.os.Parcel;
import android.os.Parcelable;

import java.beans.ConstructorProperties;

/*
    이미지 확장/축소에 쓰이는 값
 */
public class ExpandMatrix implements Parcelable{

    /**
     * Reads the nine ints in exactly the order writeToParcel writes them; changing one order
     * without the other silently swaps values, for example startY with targetX.
     */
    public static final Creator<ExpandMatrix> CREATOR = new Creator<ExpandMatrix>() {
        @Override
        public ExpandMatrix createFromParcel(Parcel source) {
            // Going through the builder keeps the read order visible field by field.
            return ExpandMatrix.builder()
                    .setStartX(source.readInt())
                    .setStartY(source.readInt())
                    .setTargetX(source.readInt())
                    .setTargetY(source.readInt())
                    .setStartWidth(source.readInt())
                    .setStartHeight(source.readInt())
                    .setTargetWidth(source.readInt())
                    .setTargetHeight(source.readInt())
                    .setDuration(source.readInt())
                    .build();
        }

        @Override
        public ExpandMatrix[] newArray(int size) {
            return new ExpandMatrix[size];
        }
    };

    /**
     * Package-private, so classes in this package can read and write them directly, bypassing the
     * getters and setters.
     */
    int startX;
    int startY;
    int targetX;
    int targetY;
    int startWidth;
    int startHeight;
    int targetWidth;
    int targetHeight;
    int duration;

    /**
     * Records the constructor parameter names in order for tools that map named properties to
     * constructor arguments.
     */
    @ConstructorProperties({"startX", "startY", "targetX", "targetY", "startWidth", "startHeight", "targetWidth", "targetHeight", "duration"})
    ExpandMatrix(int startX, int startY, int targetX, int targetY, int startWidth, int startHeight, int targetWidth, int targetHeight, int duration) {
        this.startX = startX;
        this.startY = startY;
        this.targetX = targetX;
        this.targetY = targetY;
        this.startWidth = startWidth;
        this.startHeight = startHeight;
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
        this.duration = duration;
    }

    /**
     * Each call returns a new builder with every value at 0.
     */
    public static ExpandMatrixBuilder builder() {
        return new ExpandMatrixBuilder();
    }

    public int getStartX() {
        return startX;
    }

    public int getStartY() {
        return startY;
    }

    public int getStartWidth() {
        return startWidth;
    }

    public int getStartHeight() {
        return startHeight;
    }

    public int getTargetWidth() {
        return targetWidth;
    }

    public int getTargetHeight() {
        return targetHeight;
    }

    /**
     * Only target values and duration are mutable after build; the start values are fixed.
     */
    public void setTargetX(int targetX) {
        this.targetX = targetX;
    }

    public void setTargetY(int targetY) {
        this.targetY = targetY;
    }

    public void setTargetWidth(int targetWidth) {
        this.targetWidth = targetWidth;
    }

    public void setTargetHeight(int targetHeight) {
        this.targetHeight = targetHeight;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getDuration() {
        return duration;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the flag is 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // The write order is the Parcel format; it must match the read order in CREATOR.
        dest.writeInt(startX);
        dest.writeInt(startY);
        dest.writeInt(targetX);
        dest.writeInt(targetY);
        dest.writeInt(startWidth);
        dest.writeInt(startHeight);
        dest.writeInt(targetWidth);
        dest.writeInt(targetHeight);
        dest.writeInt(duration);
    }

    @Override
    public String toString() {
        return "ExpandMatrix{startX=" + startX + ", startY=" + startY + ", targetX=" + targetX + ", targetY=" + targetY + ", startWidth=" + startWidth + ", startHeight=" + startHeight + ", targetWidth=" + targetWidth + ", targetHeight=" + targetHeight + ", duration=" + duration + "}";
    }

    /**
     * Collects values through chained setters that each return the same builder; build can be
     * called more than once, and each call makes a new ExpandMatrix from the current values.
     */
    public static class ExpandMatrixBuilder {

        private int startX;
        private int startY;
        private int targetX;
        private int targetY;
        private int startWidth;
        private int startHeight;
        private int targetWidth;
        private int targetHeight;
        private int duration;

        ExpandMatrixBuilder() {
        }

        public ExpandMatrix.ExpandMatrixBuilder setStartX(int startX) {
            this.startX = startX;
            return this;
        }

        /**
         * Passes the values in the constructor's parameter order, which differs from the order the
         * setters appear in this class.
         */
        public ExpandMatrix build() {
            return new ExpandMatrix(startX, startY, targetX, targetY, startWidth, startHeight, targetWidth, targetHeight, duration);
        }

        public ExpandMatrix.ExpandMatrixBuilder setStartY(int startY) {
            this.startY = startY;
            return this;
        }

        public ExpandMatrix.ExpandMatrixBuilder setTargetX(int targetX) {
            this.targetX = targetX;
            return this;
        }

        public ExpandMatrix.ExpandMatrixBuilder setTargetY(int targetY) {
            this.targetY = targetY;
            return this;
        }

        public ExpandMatrix.ExpandMatrixBuilder setStartWidth(int startWidth) {
            this.startWidth = startWidth;
            return this;
        }

        public ExpandMatrix.ExpandMatrixBuilder setStartHeight(int startHeight) {
            this.startHeight = startHeight;
            return this;
        }

        public ExpandMatrix.ExpandMatrixBuilder setTargetWidth(int targetWidth) {
            this.targetWidth = targetWidth;
            return this;
        }

        public ExpandMatrix.ExpandMatrixBuilder setTargetHeight(int targetHeight) {
            this.targetHeight = targetHeight;
            return this;
        }

        public ExpandMatrix.ExpandMatrixBuilder setDuration(int duration) {
            this.duration = duration;
            return this;
        }

        /**
         * Overrides Object.toString and shows the values collected so far.
         */
        public String toString() {
            return "ExpandMatrix.ExpandMatrixBuilder(startX=" + this.startX + ", startY=" + this.startY + ", targetX=" + this.targetX + ", targetY=" + this.targetY + ", startWidth=" + this.startWidth + ", startHeight=" + this.startHeight + ", targetWidth=" + this.targetWidth + ", targetHeight=" + this.targetHeight + ", duration=" + this.duration + ")";
        }
    }
}
