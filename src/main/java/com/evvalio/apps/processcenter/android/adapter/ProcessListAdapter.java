/*
 * Shows processes as three-line rows in item_new_task. It reuses the row that ArrayAdapter
 * inflates or recycles and caches the three text views in a tag holder.
 */
package com.evvalio.apps.processcenter.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.evvalio.apps.processcenter.android.IdRes;
import com.evvalio.apps.processcenter.android.LayoutIds;
import com.evvalio.apps.processcenter.android.model.MobileProcess;

public class ProcessListAdapter extends ArrayAdapter<MobileProcess> {

	private static class ProcessViewHolder {
		TextView titleView;
		TextView versionView;
		TextView explainView;
	}

	public ProcessListAdapter(Context context) {
		super(context, LayoutIds.item_new_task, IdRes.lblTitle);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The superclass first writes the item's toString into lblTitle; titleView overwrites it
		// below.
		View view = super.getView(position, convertView, parent);

		ProcessViewHolder holder = (ProcessViewHolder) view.getTag();

		// Only freshly inflated rows lack a holder, so the three lookups run once per row view.
		if (holder == null) {
			holder = new ProcessViewHolder();
			holder.titleView = (TextView) view.findViewById(IdRes.lblTitle);
			holder.versionView = (TextView) view.findViewById(IdRes.lblVersion);
			holder.explainView = (TextView) view.findViewById(IdRes.lblExplain);
			view.setTag(holder);
		}

		MobileProcess item = getItem(position);
		holder.titleView.setText(item.getCategory());
		holder.versionView.setText(item.getCreateTime());
		holder.explainView.setText(item.getUrl());

		return view;
	}
}
