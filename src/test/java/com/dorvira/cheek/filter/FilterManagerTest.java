/*
 * Checks that the filter managers load the two asset filters, start home on Muhly and photo on
 * Original, and that the five levels set on the home manager outlive a simulated new process.
 * forgetInstances clears the three static singletons by reflection so the next getHome or getPhoto
 * builds a fresh manager. It runs first so earlier tests' managers don't leak in, and again before
 * the checks so the levels come from storage and not from memory.
 */
package com.dorvira.cheek.filter;

import static org.junit.Assert.assertEquals;

import com.dorvira.cheek.model.Filter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class FilterManagerTest {

    private static void forgetInstances() {
        ReflectionHelpers.setStaticField(FilterManager.class, "baseInstance", null);
        ReflectionHelpers.setStaticField(FilterManager.class, "homeInstance", null);
        ReflectionHelpers.setStaticField(FilterManager.class, "photoInstance", null);
    }

    @Test
    public void loadsTheAssetListAndKeepsHomeLevelsAcrossManagers() {
        forgetInstances();
        FilterManager home = FilterManager.getHome();
        FilterManager photo = FilterManager.getPhoto();
        assertEquals(2, home.getFilters().size());
        assertEquals("Muhly", home.getCurrentFilter().getName());
        assertEquals("Original", photo.getCurrentFilter().getName());

        home.setCurrentFilter(home.getCurrentFilter());
        home.setFirstAdjustment(40);
        home.setSecondAdjustment(30);
        home.setThirdAdjustment(20);
        home.setFourthAdjustment(10);
        home.setFifthAdjustment(50);
        // Stopping the home filter is what keeps its levels for the reload below.
        home.stopFilter();
        // The photo editor's levels are its own: stopping it saves nothing over home's.
        photo.setCurrentFilter(photo.getCurrentFilter());
        photo.setFirstAdjustment(90);
        photo.stopFilter();

        // A second reset makes getHome read the saved levels again, so the asserts prove they
        // persisted.
        forgetInstances();
        Filter muhly = FilterManager.getHome().getCurrentFilter();
        assertEquals("Muhly", muhly.getName());
        // The setters map in order onto adjust, iris point, lip point, cheek point and skin
        // levels, as 40, 30, 20, 10, 50 show.
        assertEquals(40, muhly.getAdjustLevel());
        assertEquals(30, muhly.getIrisPointLevel());
        assertEquals(20, muhly.getLipPointLevel());
        assertEquals(10, muhly.getCheekPointLevel());
        assertEquals(50, muhly.getSkinLevel());
    }
}
