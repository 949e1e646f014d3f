/*
 * Reads one colour int from the current theme, for code that needs a plain colour rather than a
 * drawable.
 */
package com.mivorio.dev649829.app730563;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;

final class ThemeColors {
    /**
     * The theme's window background colour, or white when the background is not a colour.
     */
    static int getWindowColor(Context context) {
        TypedValue value = new TypedValue();
        // resolveRefs true follows references; a drawable background resolves to a non-colour type
        // and so falls back to white.
        if (context.getTheme().resolveAttribute(android.R.attr.windowBackground, value, true)
                && value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return value.data;
        }
        return Color.WHITE;
    }
}
