package com.dorvira.cheek.filter.gl;

/**
 * Keeps the first input where the grey mask in the second input is white: rgb times the mask's red
 * channel, alpha 1. The result is again a grey mask (the iris quads limited to the eye fans).
 */
public class BlendDrawer extends TwoInputDrawer {

    public BlendDrawer() {
        super("vec4(color.rgb * second.r, 1.0)");
    }
}
