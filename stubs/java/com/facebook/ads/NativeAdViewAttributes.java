/*
 * Collects a native ad view's colours and autoplay flag through setters that each store one value
 * and return the same object for chaining.
 */
package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network's native ad styling, which no registry serves:
 * holds the colours and the autoplay flag set on it.
 */
public class NativeAdViewAttributes {
    private boolean autoplay;
    private int titleTextColor;
    private int descriptionTextColor;
    private int buttonColor;
    private int buttonTextColor;
    private int backgroundColor;

    public NativeAdViewAttributes setAutoplay(boolean autoplay) {
        this.autoplay = autoplay;
        return this;
    }

    public NativeAdViewAttributes setTitleTextColor(int titleTextColor) {
        this.titleTextColor = titleTextColor;
        return this;
    }

    public NativeAdViewAttributes setDescriptionTextColor(int descriptionTextColor) {
        this.descriptionTextColor = descriptionTextColor;
        return this;
    }

    public NativeAdViewAttributes setButtonColor(int buttonColor) {
        this.buttonColor = buttonColor;
        return this;
    }

    public NativeAdViewAttributes setButtonTextColor(int buttonTextColor) {
        this.buttonTextColor = buttonTextColor;
        return this;
    }

    public NativeAdViewAttributes setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }
}
