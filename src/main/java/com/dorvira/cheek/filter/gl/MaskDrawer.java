package com.dorvira.cheek.filter.gl;

/**
 * Lays the second input (a graded frame carrying its mask in alpha, from OverlayDrawer) over the
 * first input, the base.
 */
public class MaskDrawer extends TwoInputDrawer {

    public MaskDrawer() {
        super("vec4(mix(color.rgb, second.rgb, second.a), color.a)");
    }
}
