// Stand-in for the RongCloud IM kit's emoji helper (not served by any registry): emoji are left as the system
// font draws them, so ensure hands the text back as it is.
package io.rong.imkit.emoticon;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;

public class AndroidEmoji {
    public static void init(Context context) {
    }

    public static CharSequence ensure(String input) {
        return new SpannableStringBuilder(input == null ? "" : input);
    }

    /**
     * Does nothing; the kit's version adds emoji image spans in place.
     */
    public static void ensure(Spannable spannable) {
    }
}
