/*
 * Adds to FilterStage empty setters for five adjustable levels, each taking a 0–100 percent or a
 * float. Callers can set any level on any stage, and subclasses override only the ones they
 * support.
 */
package com.dorvira.cheek.filter2;

import com.dorvira.camera_common.camera.render.FilterStage;

public abstract class FilterBase extends FilterStage {
    private static final String TAG = FilterBase.class.getSimpleName();

    public void setFirstLevelPercent(int level) {}

    public void setFirstLevel(float level) {}

    public void setSecondLevelPercent(int level) {}

    public void setSecondLevel(float level) {}

    public void setThirdLevelPercent(int level) {}

    public void setThirdLevel(float level) {}

    public void setFourthLevelPercent(int level) {}

    public void setFourthLevel(float level) {}

    public void setGlowLevelPercent(int level) {}

    public void setGlowLevel(float level) {}
}
