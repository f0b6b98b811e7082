/*
 * Runs the camera screen's top menu: a more button that opens or closes a container of
 * aspect-ratio, timer, brightness, touchshot and settings icons, plus a rotate button shown only
 * while that container is closed. Clicks go to small listener classes, which post CameraEvents or
 * call back here to redraw an icon from App.getCameraModel(). Other code steers the menu by
 * posting TopMenuEvents, which onEvent handles. Whether the menu is open is read from the
 * container's visibility and is not stored in a field.
 */
package com.dorvira.cheek.ui.home.top;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;

import butterknife.BindFloat;
import butterknife.BindInt;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvira.cheek.App;
import com.dorvira.cheek.ui.base.BaseFragment;
import com.dorvira.cheek.ui.home.camera.CameraEvent;
import com.dorvira.cheek.ui.setting.SettingActivity;
import com.dorvira.cheek.util.AnimationHelper;
import com.dorvira.cheek.util.SharedInstances;
import com.dorvira.cheek.util.ViewSetters;
import com.dorvira.camera_common.util.Log2;
import com.ssomai.android.scalablelayout.ScalableLayout;
import com.sweetselfie.arfilter.R;

public class TopMenuFragment extends BaseFragment {
    private static final String TAG = TopMenuFragment.class.getName();

    /**
     * TopMenuFragment_ViewBinding fills these from resources. The width value is the height the
     * menu expands to, and the duration is used for both the open and the close animation.
     */
    @BindInt(R.integer.base_btn_enable_delay) public int enableDelay;
    @BindFloat(R.dimen.menu_more_width) public float moreMenuContainerOriginWidth;
    @BindInt(R.integer.base_resize_anim_duration) public int moreMenuContainerResizeDuration;

    private final int topMenuContainerId = R.id.top_more_menu_container;
    private final int aspectRatioId = R.id.more_menu_image_aspect_ratio;
    private final int timerId = R.id.more_menu_image_timer;
    private final int brightnessId = R.id.more_menu_image_brightness;
    private final int touchshotId = R.id.more_menu_image_touchshot;
    private final int settingsId = R.id.more_menu_image_settings;

    private final int moreIcon = R.drawable.ic_camera_more;
    private final int moreCloseIcon = R.drawable.ic_camera_more_close;

    /**
     * These map the model's ratio_full, ratio_3_4 and ratio_1_1 in that order; the timer icons
     * below map OFF, s3, s5 and s10.
     */
    private final int aspectRatioFullIcon = R.drawable.ic_aspect_ratio_full;
    private final int aspectRatio43Icon = R.drawable.ic_aspect_ratio_4_3;
    private final int aspectRatio11Icon = R.drawable.ic_aspect_ratio_1_1;

    private final int brightnessOnIcon = R.drawable.ic_brightness_on;
    private final int brightnessOffIcon = R.drawable.ic_brightness_off;

    private final int touchshotOnIcon = R.drawable.ic_touchshot_on;
    private final int touchshotOffIcon = R.drawable.ic_touchshot_off;

    private final int timerOffIcon = R.drawable.ic_timer_off;
    private final int timer3Icon = R.drawable.ic_timer_3;
    private final int timer5Icon = R.drawable.ic_timer_5;
    private final int timer10Icon = R.drawable.ic_timer_10;

    /**
     * These views are null before binding and again after TopMenuFragment_ViewBinding.unbind,
     * which is why setAllIconsEnabled catches NullPointerException.
     */
    @BindView(R.id.top_more_menu_container) public ScalableLayout moreMenuContainer;

    @BindView(R.id.more_menu_image_aspect_ratio) public ImageView aspectRatio;
    @BindView(R.id.more_menu_image_timer) public ImageView timer;
    @BindView(R.id.more_menu_image_brightness) public ImageView brightness;
    @BindView(R.id.more_menu_image_touchshot) public ImageView touchshot;
    @BindView(R.id.more_menu_image_settings) public ImageView settings;

    @BindView(R.id.home_image_more) public ImageView more;
    @BindView(R.id.home_image_rotate) public ImageView rotate;

    /**
     * Set by an enableRotateBtn event and cleared by EnableSwitchRunnable. While it is set,
     * disableSwitchBtn applies enabledAlphaSetter to rotate after disabling every icon.
     */
    boolean rotateEnabled;

    public static TopMenuFragment newInstance() {
        TopMenuFragment fragment = new TopMenuFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public TopMenuFragment() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.home_menu_top;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // disableContainerTouch dereferences moreMenuContainer, so the binding must already be in
        // place when super.onCreateView returns.
        View root = super.onCreateView(inflater, container, savedInstanceState);

        disableContainerTouch();

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // On each resume, re-reads every icon state from the camera model and reattaches the
        // listeners, so changes made elsewhere, such as in SettingActivity, show up. Visibility is
        // restored last.
        setupViews();
        updateMoreIcon();
        restoreIconVisibility();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void rotateIcons(float rotation, int duration) {
        super.rotateIcons(rotation, duration);
        more.animate().rotation(rotation).setDuration(duration).start();
        aspectRatio.animate().rotation(rotation).setDuration(duration).start();
        timer.animate().rotation(rotation).setDuration(duration).start();
        brightness.animate().rotation(rotation).setDuration(duration).start();
        touchshot.animate().rotation(rotation).setDuration(duration).start();
        settings.animate().rotation(rotation).setDuration(duration).start();
        rotate.animate().rotation(rotation).setDuration(duration).start();
    }

    // Consumes every touch on the more-menu container.
    private void disableContainerTouch() {
        moreMenuContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning true marks the touch as handled, so it does not reach the views behind
                // the container.
                return true;
            }
        });
    }

    /**
     * Each step sets its icon and replaces the view's click listener, so it can run again on
     * resume and on updateIcons without stacking listeners.
     */
    private void setupViews() {
        setupMoreButton();
        setupAspectRatio();
        setupTimer();
        setupBrightness();
        setupTouchshot();
        setupSettings();
        setupRotate();
    }

    private void showAllIcons() {
        more.setVisibility(View.VISIBLE);
        aspectRatio.setVisibility(View.VISIBLE);
        timer.setVisibility(View.VISIBLE);
        brightness.setVisibility(View.VISIBLE);
        touchshot.setVisibility(View.VISIBLE);
        settings.setVisibility(View.VISIBLE);

        // Rotate is made visible only while the menu is closed, matching animateMoreMenu, which
        // hides rotate while the menu is open.
        if (!isMoreMenuOpen())
            rotate.setVisibility(View.VISIBLE);
    }

    private void setupMoreButton() {
        updateMoreIcon();
        more.setOnClickListener(MoreClickListener.create(this));
    }

    /**
     * Order matters: animateMoreMenu flips the container's visibility and updateMoreIcon reads it,
     * so swapping the calls would show the icon for the old state.
     */
    final void toggleMoreMenu() {
        animateMoreMenu();
        updateMoreIcon();
    }

    private void setupAspectRatio() {
        int resId = -1;
        switch (App.getCameraModel().getAspectRatio()) {
            case ratio_full:
                resId = aspectRatioFullIcon;
                break;
            case ratio_3_4:
                resId = aspectRatio43Icon;
                break;
            case ratio_1_1:
                resId = aspectRatio11Icon;
                break;
        }
        aspectRatio.setImageResource(resId);
        aspectRatio.setOnClickListener(AspectRatioClickListener.create(this));
    }

    private void setupTimer() {
        updateTimerIcon();
        timer.setOnClickListener(TimerClickListener.create(this));
    }

    private void setupBrightness() {
        updateBrightnessIcon();
        brightness.setOnClickListener(BrightnessClickListener.create(this));
    }

    private void setupTouchshot() {
        updateTouchshotIcon();
        touchshot.setOnClickListener(TouchshotClickListener.create(this));
    }

    private void setupSettings() {
        settings.setOnClickListener(SettingsClickListener.create(this));
    }

    private void setupRotate() {
        // One shared instance serves here, since its click needs no fragment.
        rotate.setOnClickListener(RotateClickListener.getInstance());
    }

    private void updateMoreIcon() {
        int resId = isMoreMenuOpen() ? moreCloseIcon : moreIcon;
        more.setImageResource(resId);
    }

    /**
     * AspectRatioClickListener calls this right after it posts the frame event, and it draws
     * whatever ratio the model holds at that moment. A value outside the three cases leaves resId
     * at -1.
     */
    final void updateAspectRatioIcon() {
        int resId = -1;
        switch (App.getCameraModel().getAspectRatio()) {
            case ratio_full:
                resId = aspectRatioFullIcon;
                break;
            case ratio_3_4:
                resId = aspectRatio43Icon;
                break;
            case ratio_1_1:
                resId = aspectRatio11Icon;
                break;
        }
        aspectRatio.setImageResource(resId);
    }

    final void updateTimerIcon() {
        int resId = -1;
        switch (App.getCameraModel().getTimerIndex()) {
            case OFF:
                resId = timerOffIcon;
                break;
            case s3:
                resId = timer3Icon;
                break;
            case s5:
                resId = timer5Icon;
                break;
            case s10:
                resId = timer10Icon;
                break;
        }
        timer.setImageResource(resId);
    }

    final void updateBrightnessIcon() {
        int resId = App.getCameraModel().isUseBrightnessControl() ? brightnessOnIcon : brightnessOffIcon;
        brightness.setImageResource(resId);
    }

    final void updateTouchshotIcon() {
        int resId = App.getCameraModel().isUseTouchshot() ? touchshotOnIcon : touchshotOffIcon;
        touchshot.setImageResource(resId);
    }

    private void restoreIconVisibility() {
        showAllIcons();
    }

    /**
     * Toggles all seven icons together. If unbind has already cleared the views, the first null
     * field throws, the remaining icons are skipped and the exception is only logged at debug
     * level.
     */
    void setAllIconsEnabled(boolean enabled) {
        try {
            more.setEnabled(enabled);
            aspectRatio.setEnabled(enabled);
            timer.setEnabled(enabled);
            brightness.setEnabled(enabled);
            touchshot.setEnabled(enabled);
            settings.setEnabled(enabled);
            rotate.setEnabled(enabled);

        } catch (NullPointerException e) {
            Log2.debug(TAG, "updateAllIconState: Shutting down the app too quickly.");
        }
    }

    /**
     * The menu counts as open only when the container is VISIBLE; INVISIBLE or GONE mean closed.
     */
    private boolean isMoreMenuOpen() {
        return moreMenuContainer.getVisibility() == View.VISIBLE;
    }

    /**
     * Visibility is set right after the animation starts, so isMoreMenuOpen reports the new state
     * at once, while the resize is still running. Example: with the menu open, the container
     * shrinks to height 0 over moreMenuContainerResizeDuration, becomes INVISIBLE, and rotate is
     * shown.
     */
    private void animateMoreMenu() {
        if (isMoreMenuOpen()) {
            Animation shrink = AnimationHelper.createScaleToHeight(moreMenuContainer, 0f, moreMenuContainerResizeDuration);
            moreMenuContainer.startAnimation(shrink);
            moreMenuContainer.setVisibility(View.INVISIBLE);
            rotate.setVisibility(View.VISIBLE);

        } else {
            Animation expand = AnimationHelper.createScaleToHeight(moreMenuContainer, moreMenuContainerOriginWidth, moreMenuContainerResizeDuration);
            moreMenuContainer.startAnimation(expand);
            moreMenuContainer.setVisibility(View.VISIBLE);
            rotate.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Otto calls this for each TopMenuEvent posted on a bus this fragment is registered with, and
     * the views must be bound when an event arrives.
     */
    @com.squareup.otto.Subscribe
    public void onEvent(TopMenuEvent evt) {
        switch (evt.getAction()) {
            case hideContainer:
                getView().setVisibility(View.INVISIBLE);
                break;
            case showContainer:
                getView().setVisibility(View.VISIBLE);
                break;
            case updateIcons:
                setupViews();
                updateMoreIcon();
                restoreIconVisibility();
                break;
            case enableSwitchBtn:
                // EnableSwitchRunnable goes through App's main handler, so the flag reset and the
                // re-enabling of the icons happen later rather than inside this call.
                App.getMainHandler().post(EnableSwitchRunnable.create(this));
                break;
            case disableSwitchBtn:
                // All icons are disabled first. Rotate then gets enabledAlphaSetter with true only
                // if enableRotateBtn set rotateEnabled since the last EnableSwitchRunnable ran.
                setAllIconsEnabled(false);
                if (rotateEnabled) {
                    ButterKnife.apply(rotate, ViewSetters.enabledAlphaSetter, true);
                }
                break;
            case enableRotateBtn:
                rotateEnabled = true;
                ButterKnife.apply(rotate, ViewSetters.enabledAlphaSetter, true);
                break;
            case closeMoreMenu:
                // This case only ever closes the menu; a closed menu is left closed instead of
                // being toggled open.
                if (isMoreMenuOpen())
                    toggleMoreMenu();
                break;
            case isOpenMoreMenu:
                // The state is posted before closing, so MoreMenuState tells whether the menu was
                // open when asked. After this case the menu is closed either way.
                SharedInstances.getInstance().post(new CameraEvent.MoreMenuState(isMoreMenuOpen()));
                if (isMoreMenuOpen())
                    toggleMoreMenu();
                break;
        }
    }

    /**
     * The intent comes from SettingActivity.newIntent with BaseFragment's host activity. onResume
     * re-reads the icons from the model when the fragment resumes.
     */
    final void openSettings() {
        startActivity(SettingActivity.newIntent(getHostActivity()));
    }
}
