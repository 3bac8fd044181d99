/*
 * Holds one public TextView, found by id once in the constructor, which the owning adapter reads
 * and sets directly when binding rows.
 */
package com.evvalio.apps.taskmgt.android.ui.adapter.holder;

import android.view.View;
import android.widget.TextView;

import com.evvalio.apps.taskmgt.android.R;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;

public class MyRecyclerViewHolder extends UltimateRecyclerviewViewHolder {

	public TextView mTextView;
	public MyRecyclerViewHolder(View itemView) {
		super(itemView);
		mTextView = (TextView) itemView.findViewById(R.id.id_textview);
	}

}
