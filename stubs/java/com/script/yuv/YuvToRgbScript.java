package com.script.yuv;

import android.renderscript.Allocation;
import android.renderscript.RenderScript;
import android.renderscript.Script;
import android.renderscript.ScriptC;

/**
 * Stand-in for the ScriptC class generated from the YUV to RGB RenderScript kernel, whose .rs
 * source is not here and which no served compiler could build: it keeps the planes and strides
 * set on it, and convert() runs no kernel, so the output allocation is left as it is.
 */
public class YuvToRgbScript extends ScriptC {
    private Allocation yAllocation;
    private Allocation uAllocation;
    private Allocation vAllocation;
    private int width;
    private int uvRowStride;
    private int uvPixelStride;

    public YuvToRgbScript(RenderScript rs) {
        super(0L, rs);
    }

    public void setYAllocation(Allocation yAllocation) {
        this.yAllocation = yAllocation;
    }

    public void setUAllocation(Allocation uAllocation) {
        this.uAllocation = uAllocation;
    }

    public void setVAllocation(Allocation vAllocation) {
        this.vAllocation = vAllocation;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setUvRowStride(int uvRowStride) {
        this.uvRowStride = uvRowStride;
    }

    public void setUvPixelStride(int uvPixelStride) {
        this.uvPixelStride = uvPixelStride;
    }

    public void convert(Allocation out, Script.LaunchOptions launchOptions) {
    }
}
