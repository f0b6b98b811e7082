/*
 * Reads the OpenGL ES driver's renderer, vendor, version, extensions and maximum texture size from
 * a GL10 handle and keeps them in public static fields for the rest of the app. load has to run on
 * a thread with a current GL context. Until it runs, the strings are null, maxTextureSize is 0 and
 * glVersion is UNKNOWN.
 */
package com.dorvira.camera_common;

import com.dorvira.camera_common.util.Log2;

import java.nio.BufferUnderflowException;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

public class GlInfo {

    enum GlVersion {
        ES_1_0(1.0f),
        ES_2_0(2.0f),
        ES_2_1(2.1f),
        ES_3_0(3.0f),
        ES_3_1(3.1f),
        ES_3_2(3.2f),
        ES_4_0(4.0f),
        UNKNOWN(0.0f);

        private final float value;

        GlVersion(float value) {
            this.value = value;
        }

        public float getValue() {
            return value;
        }

        /**
         * Matches by exact float equality. "3.2" parsed to 3.2f finds ES_3_2, while a value with
         * no entry, such as 1.1, yields UNKNOWN.
         */
        public static GlVersion fromValue(float value) {
            for (GlVersion element : GlVersion.values()) {
                if (element.getValue() == value) {
                    return element;
                }
            }
            return UNKNOWN;
        }
    }

    private static final String TAG = GlInfo.class.getSimpleName();
    public static String renderer;
    public static String vendor;
    public static String extensions;
    public static String versionString;
    public static int maxTextureSize;
    public static GlVersion glVersion = GlVersion.UNKNOWN;


    public static void load(GL10 gl){
        setRenderer(gl.glGetString(GL10.GL_RENDERER));
        setVendor(gl.glGetString(GL10.GL_VENDOR));
        setVersionString(gl.glGetString(GL10.GL_VERSION));
        // Parses the same GL_VERSION text again, this time into the enum; if parsing fails,
        // glVersion keeps its previous value.
        parseGlVersion(gl.glGetString(GL10.GL_VERSION));
        setExtensions(gl.glGetString(GL10.GL_EXTENSIONS));
        IntBuffer buffer = IntBuffer.allocate(1);
        gl.glGetIntegerv(GL10.GL_MAX_TEXTURE_SIZE, buffer);
        try {
            // A relative get reads position 0 of the newly allocated buffer. If it underflows, the
            // absolute get(0) reads the same slot without depending on the position.
            setMaxTextureSize(buffer.get());
        } catch (BufferUnderflowException e) {
            if (buffer.capacity() >= 1) {
                setMaxTextureSize(buffer.get(0));
            }
        }
        Log2.debug(TAG, "GL_RENDERER = " + renderer);
        Log2.debug(TAG, "GL_VENDOR = " + vendor);
        // Logs the parsed enum, not the raw versionString.
        Log2.debug(TAG, "GL_VERSION = " + glVersion);
        Log2.info(TAG, "GL_EXTENSIONS = " + extensions);
        Log2.info(TAG, "GL_MAX_TEXTURE_SIZE = " + maxTextureSize);
    }

    private static void setRenderer(String renderer) {
        GlInfo.renderer = renderer;
    }

    private static void setVendor(String vendor) {
        GlInfo.vendor = vendor;
    }

    private static void setVersionString(String versionString) {
        GlInfo.versionString = versionString;
    }

    private static void setExtensions(String extensions) {
        GlInfo.extensions = extensions;
    }

    private static void setMaxTextureSize(int maxTextureSize) {
        GlInfo.maxTextureSize = maxTextureSize;
    }

    // Takes the third token of the version string, e.g. "OpenGL ES 3.2 ..."
    private static void parseGlVersion(String versionString) {
        // A null version string, or a third token that is not numeric such as "3.2V", throws
        // inside the try and is only printed.
        try {
            String[] parts = versionString.split(" ");
            float value = (parts.length >= 3) ? Float.parseFloat(parts[2]) : 0.0f;
            glVersion = GlVersion.fromValue(value);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


}
