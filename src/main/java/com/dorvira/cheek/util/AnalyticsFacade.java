/*
 * Single public entry point through which screens log analytics. Each static method forwards to
 * one or more package-private event classes that build the Firebase events, so callers never reach
 * those classes directly. logCameraAction fans one capture out to five loggers in a fixed
 * sequence, and logBackCamera pairs the back-camera adjustment batch with the save event.
 */
package com.dorvira.cheek.util;

import android.content.Context;

import com.dorvira.cheek.ui.home.camera.CameraEvent;

public class AnalyticsFacade {

    public enum AgreementType {
        EULA, PRIVACY, AGREE
    }

    /**
     * Called once per capture. It logs, as separate events and in this order: the front-camera
     * filter state, the shutter trigger with focus and brightness, the camera settings, the screen
     * options and the settings.
     */
    public static void logCameraAction(Context context, CameraEvent.CaptureTrigger trigger) {
        FrontCameraEvents.logAll(context);
        CameraShutterEvents.logShutterEvent(context, trigger);
        CameraAnalytics.logCameraSettings(context);
        ScreenEvents.logOptions(context);
        SettingsAnalytics.logSettings(context);
    }

    public static void logFrontCamera(Context context, String eventName) {
        FrontCameraEvents.logAction(context, eventName);
    }

    public static void logTimerCancel(Context context) {
        CameraShutterEvents.logTimerCancel(context);
    }

    public static void logCameraFlag(Context context, boolean isFront) {
        CameraAnalytics.logScreenSwitch(context, isFront);
    }

    public static void logBackCamera(Context context) {
        BackCameraEvents.logAll(context);
        EditorEvents.logSaveEvents(context);
    }

    public static void logShare(Context context) {
        EditorEvents.logShareEvent(context);
    }

    public static void logExit(Context context) {
        EditorEvents.logExitEvent(context);
    }

    public static void logBackCameraWith(Context context, String eventName) {
        BackCameraEvents.logAction(context, eventName);
    }

    public static void logDelete(Context context) {
        GalleryEvents.logGalleryDelete(context);
    }

    public static void logGallery(Context context) {
        GalleryEvents.logGalleryOpen(context);
    }

    public static void logGalleryShare(Context context) {
        GalleryEvents.logGalleryShare(context);
    }

    public static void logAgreement(Context context, AgreementType type) {
        TermsAnalytics.logTerms(context, type);
    }

}
