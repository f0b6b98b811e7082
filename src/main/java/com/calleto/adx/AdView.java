/*
 * A process-wide, mutable static flag named bypassChecks.
 */
package com.calleto.adx;

public class AdView {

    public static boolean bypassChecks;
}
