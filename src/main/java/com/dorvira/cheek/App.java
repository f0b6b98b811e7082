/*
 * Application subclass acting as a process-wide lookup point. onCreate records the instance, fills
 * AppGlobals, sets up FolderManager, registers with Foreground and creates the LocationTracker and
 * AutoRotateManager. Foreground's callbacks then switch location updates and orientation listening
 * on and off. The static getters build the camera Config and the agreement flags on first use and
 * expose resources, all through the stored instance.
 */
package com.dorvira.cheek;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.WindowManager;

import com.dorvira.camera_common.AppGlobals;
import com.dorvira.camera_common.camera.CameraTypes;
import com.dorvira.camera_common.media.FolderManager;
import com.dorvira.camera_common.media.MediaFilter;
import com.dorvira.camera_common.orientation.OrientationManager;
import com.dorvira.camera_common.settings.CameraSettings;
import com.dorvira.camera_common.settings.ConfigStore;
import com.dorvira.camera_common.util.DisplayUtils;
import com.dorvira.camera_common.util.FileUtil;
import com.dorvira.camera_common.util.PreferenceUtil;
import com.dorvira.cheek.constants.PermissionConstants;
import com.dorvira.cheek.model.Config;
import com.dorvira.cheek.model.UserAgree;
import com.dorvira.cheek.ui.common.AutoRotateManager;
import com.dorvira.cheek.util.LocationTracker;
import com.sweetselfie.arfilter.R;

import org.acra.ACRA;
import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;

/**
 * These ACRA settings only matter once ACRA.init runs, which attachBaseContext gates on
 * BuildFlags.
 */
@ReportsCrashes(
        mode = ReportingInteractionMode.DIALOG,
        // Acra sender config
        mailTo = "crash-reports@mail.example",
        // Dialog UI config
        resDialogTitle = R.string.error_dialog_title,
        resDialogText = R.string.error_dialog_text,
        resDialogIcon = R.mipmap.ic_app_launcher,
        // Toast text config
        resToastText = R.string.app_name)
public class App extends Application implements Foreground.Listener{
    private static final String TAG = App.class.getSimpleName();

    private static App instance;
    private static Config cameraModel;
    private static UserAgree agreementInfo;
    private static LocationTracker locationTracker;
    private static AutoRotateManager autoRotateManager;
    private static Handler mainHandler;
    private static String cachedVersion;

    @Override
    public void onCreate(){
        super.onCreate();

        // Must come first: getMainHandler, getAppName and getVersionName in initGlobals all read
        // instance.
        instance = this;

        initGlobals();
        initImageLoader();
        // The detector is registered before locationTracker and autoRotateManager exist. Its
        // callbacks need both, but activities resume only after onCreate returns.
        initForegroundDetector();
        initLocationTracker();
        initAutoRotateManager();
    }

    @Override
    protected void attachBaseContext( Context base ) {
        super.attachBaseContext( base );

        // attachBaseContext runs before onCreate, so crash reporting is active before the rest of
        // startup.
        if (BuildFlags.ENABLE_CRASH_REPORTING) {
            ACRA.init(this);
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        FolderManager.release();
        AutoRotateManager.destroy();

        // Android calls onTerminate only in emulated process environments, so this save does not
        // run on a real device.
        cameraModel.saveToPreferences();
    }

    public static Config getCameraModel(){
        if( cameraModel == null ) {
            // The first call deletes the config file in the external files directory, then builds
            // a Config whose store path is in the internal files directory.
            FileUtil.deleteConfigFile(App.getAppContext());
            String path = FileUtil.getConfigFile(App.getAppContext()).getAbsolutePath();
            cameraModel = Config.newBuilder().cameraConfig(new CameraSettings())
                    .configManager(new ConfigStore(path, App.getAppContext()))
                    .flash(PermissionConstants.FlashMode.OFF)
                    .timerIndex(PermissionConstants.TimerMode.OFF)
                    .grid(PermissionConstants.GridMode.OFF)
                    .lensFacing(PermissionConstants.LensFacing.Front)
                    .focus(PermissionConstants.FocusMode.Center)
                    .exposure(50)
                    .build();

            // Defaults and the 3:4 ratio are set and applied first, and loadFromPreferences runs
            // after them.
            cameraModel.getCameraConfig().setRatio(CameraTypes.AspectRatio.ratio_3_4.getIndex());
            cameraModel.apply();
            cameraModel.loadFromPreferences();

            return cameraModel;
        }

        return cameraModel;
    }

    public static UserAgree getAgreementInfo(){
        if( agreementInfo == null ) {
            // Flags are read once from the "AgreeInfo" table under "tos", "auth" and "gps",
            // defaulting to false, and the built object is kept for the process lifetime.
            SharedPreferences sp = PreferenceUtil.getSharedPreferences(getAppContext(), "AgreeInfo");
            agreementInfo = UserAgree.builder().terms(sp.getBoolean("tos", false))
                    .permission(sp.getBoolean("auth", false))
                    .gps(sp.getBoolean("gps", false)).build();

            return agreementInfo;
        }

        return agreementInfo;
    }

    public static LocationTracker getLocationTracker() {
        return locationTracker;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    public static Handler getMainHandler() {
        // Created lazily on the main looper and reused afterwards.
        if (mainHandler == null) {
            mainHandler = new Handler(instance.getMainLooper());
        }
        return mainHandler;
    }

    public static String getAppName(){ return instance.getString(R.string.app_name); }

    public static String getAppFolder(){ return instance.getString(R.string.app_folder); }

    public static String getVersionName( boolean includeRev ){
        // For a cached "2.0.1", the cut keeps one character after the last dot, giving "2.0.1";
        // without the revision the last two characters are dropped, giving "2.0".
        if( cachedVersion != null ){
            int length = cachedVersion.lastIndexOf(".") + 1;
            String versionName = cachedVersion.substring(0, length + 1);

            if( !includeRev )
                versionName = versionName.substring(0, versionName.length() - 2);

            return versionName;
        }

        String version = null;
        String packageName = instance.getPackageName();

        try {
            version = instance.getPackageManager()
                    .getPackageInfo(packageName, 0)
                    .versionName;

            // The version string gets the same one-character-after-last-dot cut before it is
            // cached.
            int length = version.lastIndexOf(".") + 1;
            cachedVersion = version.substring(0, length + 1);

            // The recursion finds the cache just set and returns through the branch above.
            return getVersionName( includeRev );
        } catch ( PackageManager.NameNotFoundException e ) {
            e.printStackTrace();
            // The cache stays null here, so the next call queries the package manager again.
            version = getStringRes(R.string.error_version);
        }

        return version;
    }

    public static String getStringRes( int id ){
        return instance.getString(id);
    }

    public static Drawable loadDrawable( int id ){
        return ContextCompat.getDrawable(App.getAppContext(),id);
    }

    public static Integer getIntegerResource( int id ){
        return instance.getResources().getInteger(id);
    }

    /**
     * Needs initLocationTracker and initAutoRotateManager to have run. This is the foreground
     * reaction, and disableCamera is its background counterpart.
     */
    public static void enableCamera(){
        locationTracker.refreshLocation();
        // The orientation singleton reports changes to autoRotateManager while the app is in the
        // foreground.
        OrientationManager.getInstance(getAppContext()).startListening(autoRotateManager);
    }

    public static void disableCamera(){
        locationTracker.stopLocationUpdates();
        OrientationManager.getInstance(getAppContext()).stopListening();
    }

    @Override
    public void onBecameForeground() {
        enableCamera();
    }

    @Override
    public void onBecameBackground() {
        disableCamera();
    }

    public void initLocationTracker() {
        // Repeated calls keep the existing tracker.
        if (locationTracker == null) {
            locationTracker = new LocationTracker(this);
        }
    }

    public void initAutoRotateManager() {
        if( autoRotateManager == null ){
            autoRotateManager = AutoRotateManager.getInstance();
        }

    }

    /**
     * The camera library reads these holders; the pictures folder is named after the version.
     */
    public void initGlobals() {
        AppGlobals.setContext(getApplicationContext());
        AppGlobals.setHandler(getMainHandler());
        AppGlobals.setAppName(getAppName());
        AppGlobals.setAppVersion(getVersionName(true));
        // The display size is taken from the WindowManager service.
        AppGlobals.setScreenSize(DisplayUtils.getDisplaySize((WindowManager) getSystemService(Context.WINDOW_SERVICE)));
    }

    public void initImageLoader() {
        // Registers the image media filter with FolderManager in its disabled state.
        FolderManager.init(this, MediaFilter.builder().setType(MediaFilter.MediaType.IMAGE).setEnabled(false));
    }

    public void initForegroundDetector(){
        // init registers lifecycle callbacks only once, and get then returns that same instance.
        Foreground.init(this);
        Foreground.get().addListener(this);
    }
}
