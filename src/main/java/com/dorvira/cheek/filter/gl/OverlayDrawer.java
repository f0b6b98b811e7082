package com.dorvira.cheek.filter.gl;

/**
 * Carries the grey mask of the second input (its red channel) as the alpha of the first input, a
 * graded full frame, so MaskDrawer can lay that frame over the base where the mask is white.
 */
public class OverlayDrawer extends TwoInputDrawer {

    public OverlayDrawer() {
        super("vec4(color.rgb, second.r)");
    }
}
