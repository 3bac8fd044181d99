/*
 * Callback that CTitleBar invokes on its host when its layout bounds change.
 */
package com.evvalio.apps.vote.android.widget;

import android.content.Context;

public interface CTitleBarContainer {
	void initializeTitleBar(Context context);
}
