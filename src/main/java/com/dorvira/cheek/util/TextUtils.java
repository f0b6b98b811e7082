/*
 * Small text helpers for passing strings through, formatting counts and parsing HTML.
 */
package com.dorvira.cheek.util;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;

import java.util.Locale;

public class TextUtils {
    public static String identity(String text) {
        return text;
    }

    public static String formatCount(Integer count) {
        // Wraps the count in parentheses; for example, 5 gives "(5)".
        return String.format(Locale.KOREA, "(%d)", count);
    }

    static
    public Spanned fromHtml(String html){
        Spanned result;
        // API 24 and above need the flags overload, and older versions use the one-argument form.
        // Both parse in legacy mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            result = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            result = Html.fromHtml(html);
        }
        return result;
    }
}
