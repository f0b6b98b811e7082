package script.rotation.bitmap;

import android.renderscript.Allocation;
import android.renderscript.RenderScript;
import android.renderscript.ScriptC;

/**
 * Stand-in for the ScriptC class generated from the bitmap rotation RenderScript kernels, whose
 * .rs source is not here and which no served compiler could build: it keeps the input and its
 * size, and the rotate and flip calls run no kernel, so the output allocation is left as it is.
 */
public class BitmapRotationScript extends ScriptC {
    private int width;
    private int height;
    private Allocation input;

    public BitmapRotationScript(RenderScript rs) {
        super(0L, rs);
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setInput(Allocation input) {
        this.input = input;
    }

    public void rotate90(Allocation in, Allocation out) {
    }

    public void rotate180(Allocation in, Allocation out) {
    }

    public void rotate270(Allocation in, Allocation out) {
    }

    public void flipHorizontal(Allocation in, Allocation out) {
    }

    public void flipVertical(Allocation in, Allocation out) {
    }
}
