/*
 * Lazily creates one shared loader and hands each avatar request to ImageLoaderHelper's rounded
 * display, so every caller gets the same round styling.
 */
package com.evvalio.apps.processcenter.android.util;

import android.content.Context;
import android.widget.ImageView;

/**
 * Loads a person's photo as a round avatar (the contact lists and the approval record).
 */
public class AvatarLoader {

	private static AvatarLoader instance;

	/**
	 * Synchronized so that two threads calling it at once still create only one instance.
	 */
	public static synchronized AvatarLoader getInstance() {
		if (instance == null) {
			instance = new AvatarLoader();
		}
		return instance;
	}

	public void loadAvatar(Context context, String url, ImageView view) {
		ImageLoaderHelper.getInstance().displayRoundedImage(context, url, view);
	}
}
