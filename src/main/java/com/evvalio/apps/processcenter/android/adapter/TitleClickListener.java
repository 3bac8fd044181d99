/*
 * Reports a click on a pop menu row's title through clickPos, using the position captured when the
 * row was bound; the adapter's context must implement ItemClickListener.
 */
package com.evvalio.apps.processcenter.android.adapter;

import android.view.View;

class TitleClickListener implements View.OnClickListener{

	final PopMenuAdapter adapter;
	final int position;

	TitleClickListener(PopMenuAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		((com.evvalio.apps.processcenter.android.listener.ItemClickListener)adapter.context).clickPos(position);
	}
}
