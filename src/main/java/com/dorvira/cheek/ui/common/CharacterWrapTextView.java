/*
 * A TextView that replaces every ordinary space with a no-break space whenever text is set, so
 * lines are no longer broken at spaces.
 */
package com.dorvira.cheek.ui.common;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/*
    \u0020 -> \u00A0변환 
 */
public final class CharacterWrapTextView extends AppCompatTextView {

    public CharacterWrapTextView(Context context) {
        super(context);
    }

    public CharacterWrapTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CharacterWrapTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setText(final CharSequence text, final BufferType type) {
        // Converting to a String drops any spans or styling in the given text.
        super.setText(text.toString().replace(" ", "\u00A0"), type);
    }
}
