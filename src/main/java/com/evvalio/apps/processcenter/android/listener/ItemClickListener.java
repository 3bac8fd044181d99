/*
 * Callback for list clicks, either without data or with the clicked position.
 */
package com.evvalio.apps.processcenter.android.listener;

public interface ItemClickListener {
	public void clickItem();
	public void clickPos(int pos);
}
