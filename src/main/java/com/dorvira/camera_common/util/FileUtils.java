/*
 * Writes a string to a file path and reads one back. Failure is reported by return value instead
 * of exceptions: false for a failed write, an empty string for a failed read.
 */
package com.dorvira.camera_common.util;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class FileUtils {
	private static final String TAG = FileUtils.class.getSimpleName();

	public static boolean writeStringToFile(String path, String contents) {
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(path);
			// getBytes encodes with the platform default charset, and the reader below decodes
			// with the same default, so text written here reads back the same.
			fos.write(contents.getBytes());
			fos.close();
			Log2.debug(TAG, "writeStringToFile: file write success");
			return true;
		} catch (IOException e) {
			e.printStackTrace();
		}

		Log2.debug(TAG, "writeStringToFile: File Write IOException");
		return false;
	}

	public static String readStringFromFile(String path) {
		try {
			// A missing or unreadable path throws here and ends in the empty-string result below.
			FileInputStream fis = new FileInputStream(path);
			InputStreamReader isr = new InputStreamReader(fis);
			char[] buffer = new char[fis.available()];
			// The buffer is sized in bytes; multi-byte characters fill fewer chars than that.
			int length = isr.read(buffer);
			isr.close();
			return String.valueOf(buffer, 0, length);
		} catch (Exception e) {
			e.printStackTrace();
		}

		Log2.debug(TAG, "readStringFromFile: File read IOException");

		return "";
	}

}
