/*
 * Holds a single shared UTF-8 Charset, resolved once when the class loads.
 */
package com.evvalio.apps.processcenter.android.util;

import java.nio.charset.Charset;

/** The one charset the cache's line reader accepts: UTF-8, as the rest of the package uses. */
class CharsetUtil {
	static final Charset DEFAULT_CHARSET = Charset.forName("UTF-8");
}
