/*
 * Wraps an image URL together with a Cookie header built from AppConfig's token.
 */
package com.evvalio.apps.processcenter.android.util;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.evvalio.apps.processcenter.android.model.AppConfig;

/**
 * The address of a form image for Glide, sent with the session cookie so that attachments behind
 * the login load.
 */
public class UrlModel extends GlideUrl {

	public UrlModel(String url) {
		// The header value is fixed when the model is built, so a later token change needs a new
		// UrlModel. A null token is replaced before it reaches the header builder.
		super(url, new LazyHeaders.Builder().addHeader("Cookie", cookie()).build());
	}

	private static String cookie() {
		String cookie = AppConfig.getInstance().getToken();
		return cookie == null ? "" : cookie;
	}
}
