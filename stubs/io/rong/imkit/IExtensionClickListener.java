// Stand-in for the RongCloud IM kit (not served by any registry): what the chat input tells its screen.
package io.rong.imkit;

import android.view.View;
import android.view.ViewGroup;

/**
 * There are three callbacks only here; the kit's listener also extends TextWatcher and reports
 * more input events.
 */
public interface IExtensionClickListener {
    void onSendToggleClick(View v, String text);

    void onPluginToggleClick(View v, ViewGroup extensionBoard);

    void onEmoticonToggleClick(View v, ViewGroup extensionBoard);
}
