// Stand-in for the RongCloud IM kit (not served by any registry): a tab of the emoji board (the stand-in's input
// has no emoji board; modules list none by default).
package io.rong.imkit.emoticon;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

public interface IEmoticonTab {
    Drawable obtainTabDrawable(Context context);

    View obtainTabPager(Context context);

    void onTableSelected(int position);
}
