/*
 * Concrete recycler adapter for ValueHolder items that builds every row holder as a
 * CategoryViewHolder from the parent's context, leaving header handling to the base class.
 */
package com.evvalio.apps.processcenter.android.adapter;

import android.view.ViewGroup;

import com.evvalio.apps.processcenter.android.adapter.holder.BaseViewHolder;
import com.evvalio.apps.processcenter.android.adapter.holder.CategoryViewHolder;
import com.evvalio.apps.processcenter.android.model.ValueHolder;

public class RecyclerListAdapter extends BaseRecyclerAdapter<ValueHolder> {

	@Override
	public BaseViewHolder<ValueHolder> setViewHolder(ViewGroup parent) {
		return new CategoryViewHolder(parent.getContext(), parent);
	}
}
