/*
 * Reports a click on a whole pop menu row through clickItem on the adapter's context, without a
 * position; the context must implement ItemClickListener.
 */
package com.evvalio.apps.processcenter.android.adapter;

import android.view.View;

class RowClickListener implements View.OnClickListener{

	final PopMenuAdapter adapter;

	RowClickListener(PopMenuAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		((com.evvalio.apps.processcenter.android.listener.ItemClickListener)adapter.context).clickItem();
	}

}
