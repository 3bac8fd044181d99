/*
 * Wraps the portal's own texts in a Spanned for text views; init stores a context once at startup.
 */
package com.evvalio.byod.portal.util;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

/**
 * Emoji support of the portal's own texts (push texts, conversation titles): init keeps the
 * application context, ensure turns a text into a Spanned that the text views show as it is
 * (the system font draws the emoji).
 */
public class AndroidEmoji {

    private static Context appContext;

    public static void init(Context context) {
        // Falls back to the given context when it has no application context.
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Spanned ensure(String text) {
        // Null becomes an empty Spanned, so callers never receive null.
        return new SpannableStringBuilder(text == null ? "" : text);
    }
}
