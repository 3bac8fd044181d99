/*
 * Handles clicks on a pop menu row's icon by reporting the captured row position to the adapter's
 * context, which must implement ItemClickListener or the cast throws ClassCastException.
 */
package com.evvalio.apps.processcenter.android.adapter;

import android.view.View;

class IconClickListener implements View.OnClickListener{

    final PopMenuAdapter adapter;
    final int position;

    IconClickListener(PopMenuAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        ((com.evvalio.apps.processcenter.android.listener.ItemClickListener)adapter.context).clickPos(position);
    }
}
