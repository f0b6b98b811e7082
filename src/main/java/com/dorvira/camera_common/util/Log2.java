/*
 * Each level method has an empty body, so calls from other classes, such as CameraStateLogger's
 * change lines, produce nothing. The callers still build their message strings before the call.
 */
package com.dorvira.camera_common.util;

/**
 * Central logging facade. All methods discard their output.
 */
public final class Log2 {
	public static void warn(final String tag, final String message) {

    }

	public static void info(final String tag, final String message) {

    }

	public static void infoWithThrowable(final String tag, final String message, final Throwable t) {

    }

	public static void debug(final String tag, final String message) {

    }

	public static void debugWithThrowable(final String tag, final String message, final Throwable t) {

    }

	public static void error(final String tag, final String message) {

    }
}
