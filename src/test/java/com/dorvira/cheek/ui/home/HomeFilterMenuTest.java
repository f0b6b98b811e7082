/*
 * Drives the home filter menu on a real HomeActivity. Before each test App's caches are dropped,
 * agreements and permissions are granted, and FilterSetting's stored preferences are wiped. start
 * then resets FilterManager's three singletons and builds the activity, so every start reads the
 * filters afresh. settle pushes a camera frame and alternates main and camera looper idles in 100
 * ms steps, because the renderer takes a new filter only on a frame. rendererFilter reads the
 * renderer's private extraFilter to see which filter object draws. The tests cover the strip, the
 * five sliders and their persistence, and the preview swipe.
 */
package com.dorvira.cheek.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dorvira.camera_common.camera.view.CameraRenderer;
import com.dorvira.camera_common.camera.view.CameraView;
import com.dorvira.cheek.App;
import com.dorvira.cheek.constants.PermissionConstants;
import com.dorvira.cheek.filter.FilterManager;
import com.dorvira.cheek.model.Filter;
import com.dorvira.cheek.model.FilterSetting;
import com.dorvira.cheek.model.UserAgree;
import com.dorvira.cheek.ui.filter.FilterMenuAdapter;
import com.dorvira.cheek.ui.filter.FilterMenuFragment;
import com.sweetselfie.arfilter.R;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** The home screen's filter menu as a user goes: the strip, the five sliders, swipes, a new start. */
@RunWith(RobolectricTestRunner.class)
public class HomeFilterMenuTest {
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;
    private FilterMenuFragment menu;
    private FilterMenuAdapter adapter;

    @Before
    public void agreed() {
        for (String name : new String[]{"cameraModel", "agreementInfo", "locationTracker"}) {
            ReflectionHelpers.setStaticField(App.class, name, null);
        }
        ((App) RuntimeEnvironment.getApplication()).initLocationTracker();
        App.getAgreementInfo().setAgreement(UserAgree.AgreeType.terms, true);
        App.getAgreementInfo().setAgreement(UserAgree.AgreeType.permission, true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionConstants.permissions);
        // FilterSetting keeps the first test's preferences in a static: no filter was used yet.
        ReflectionHelpers.<SharedPreferences>getStaticField(FilterSetting.class, "preferences").edit().clear().commit();
        start();
    }

    @After
    public void leave() {
        controller.pause().stop().destroy();
    }

    /** A start in a new process: the filter managers are read again from assets and preferences. */
    private void start() {
        for (String name : new String[]{"baseInstance", "homeInstance", "photoInstance"}) {
            ReflectionHelpers.setStaticField(FilterManager.class, name, null);
        }
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        menu = (FilterMenuFragment) home.getSupportFragmentManager().findFragmentById(R.id.home_filter_menu_container);
        // Taken from the fragment of the current activity; restart replaces it along with menu and
        // home.
        adapter = (FilterMenuAdapter) menu.recyclerView.getAdapter();
        settle();
    }

    private void restart() {
        // The old activity is destroyed before the new one starts, so only one screen is live;
        // leave then destroys the new one.
        controller.pause().stop().destroy();
        start();
    }

    /** Layout, GL frames and camera callbacks; a frame lets the renderer take a new filter. */
    private void settle() {
        ((CameraView) home.findViewById(R.id.home_camera_view)).getCameraRenderer().onFrameAvailable(null);
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            shadowOf(home.cameraController.getBackgroundHandler().getLooper()).idle();
        }
    }

    private View row(int position) {
        // A position with no bound view gives null here, so only laid-out rows work; the strip has
        // two, both on screen.
        return menu.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    private Object rendererFilter() {
        CameraRenderer renderer = ((CameraView) home.findViewById(R.id.home_camera_view)).getCameraRenderer();
        return ReflectionHelpers.getField(renderer, "extraFilter");
    }

    private static int[] levels(Filter filter) {
        // The order matches slider indexes 0 to 4 and the filter's first to fifth adjustments.
        return new int[]{filter.getAdjustLevel(), filter.getIrisPointLevel(), filter.getLipPointLevel(),
                filter.getCheekPointLevel(), filter.getSkinLevel()};
    }

    private static void touch(View view, int action, float x, long downTime, long time) {
        // y is the view's vertical middle, so only x carries the slider position.
        MotionEvent event = MotionEvent.obtain(downTime, time, action, x, view.getHeight() / 2f, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void stripListsTheAssetFiltersWithMuhlyAndOriginalHidesTheSliderAndSwitchesTheRenderer() {
        assertEquals(2, adapter.getItemCount());
        assertEquals("Original", ((TextView) row(0).findViewById(R.id.filter_item_name)).getText().toString());
        assertEquals("Muhly", ((TextView) row(1).findViewById(R.id.filter_item_name)).getText().toString());
        // Index 1 is Muhly, the home filter after a fresh start.
        assertEquals(1, adapter.getSelectedIndex());
        assertEquals(View.VISIBLE, menu.filterSliderContainer.getVisibility());
        Object muhlyFilter = rendererFilter();

        row(0).performClick();
        settle();
        assertEquals(0, adapter.getSelectedIndex());
        // Choosing Original hides the sliders and swaps the renderer to the manager's imageFilter,
        // set to draw a single filter.
        assertEquals(View.INVISIBLE, menu.filterSliderContainer.getVisibility());
        assertEquals("Original", FilterManager.getHome().getCurrentFilter().getName());
        assertNotSame(muhlyFilter, rendererFilter());
        assertSame(ReflectionHelpers.getField(FilterManager.getHome(), "imageFilter"), rendererFilter());
        assertTrue((Boolean) ReflectionHelpers.getField(rendererFilter(), "useSingleFilter"));
    }

    @Test
    public void eachSliderSetsItsLevelOfTheFilterAndANewStartShowsThem() {
        for (int i = 0; i < 5; i++) {
            // Clicking icon i shows slider i, and settle lays out its touch area before its width
            // is read.
            menu.sliderImageViews[i].performClick();
            settle();
            View area = menu.sliderExpandTouchAreas[i];
            assertTrue(area.getWidth() > 0);
            long down = SystemClock.uptimeMillis();
            touch(area, MotionEvent.ACTION_DOWN, area.getWidth() * 0.9f, down, down);
            // The drag goes from 90% of the width to 20%*(i+1) less a pixel; on a 500-pixel area,
            // i=0 ends at 99. The missing pixel keeps the last target, i=4, inside the area at
            // 499.
            touch(area, MotionEvent.ACTION_MOVE, area.getWidth() * 0.2f * (i + 1) - 1, down, down + 50);
            touch(area, MotionEvent.ACTION_UP, area.getWidth() * 0.2f * (i + 1) - 1, down, down + 100);
            int progress = menu.menuSliders[i].getProgress();
            // The slider must not read 70 after the drag, and the filter's level at the same index
            // must match it.
            assertNotEquals(70, progress);
            assertEquals(progress, levels(FilterManager.getHome().getCurrentFilter())[i]);
        }
        int[] set = levels(FilterManager.getHome().getCurrentFilter());

        // After a new start, both the filter levels and the slider positions must come back from
        // preferences.
        restart();
        assertEquals("Muhly", FilterManager.getHome().getCurrentFilter().getName());
        for (int i = 0; i < 5; i++) {
            assertEquals(set[i], levels(FilterManager.getHome().getCurrentFilter())[i]);
            assertEquals(set[i], menu.menuSliders[i].getProgress());
        }
    }

    @Test
    public void aSwipeOnThePreviewSelectsTheNextFilterAndANewStartKeepsIt() {
        View preview = home.findViewById(R.id.home_camera_view);
        long down = SystemClock.uptimeMillis();
        // A right-to-left swipe across the preview at y=300, from x=315 to 5 within 80 ms; from
        // Muhly it ends on Original at index 0.
        MotionEvent[] swipe = {
                MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 315, 300, 0),
                MotionEvent.obtain(down, down + 40, MotionEvent.ACTION_MOVE, 160, 300, 0),
                MotionEvent.obtain(down, down + 80, MotionEvent.ACTION_UP, 5, 300, 0)};
        for (MotionEvent event : swipe) preview.dispatchTouchEvent(event);
        settle();
        assertEquals(0, adapter.getSelectedIndex());
        assertEquals("Original", FilterManager.getHome().getCurrentFilter().getName());
        assertSame(ReflectionHelpers.getField(FilterManager.getHome(), "imageFilter"), rendererFilter());

        restart();
        // The new start restores Original, so the sliders stay hidden.
        assertEquals(0, adapter.getSelectedIndex());
        assertEquals(View.INVISIBLE, menu.filterSliderContainer.getVisibility());
    }
}
