/*
 * Lists option items as pop menu rows, each with a title and a rounded image, and attaches three
 * click handlers per row. A click on the row calls clickItem on the context. Clicks on the title
 * or icon call clickPos with the row position, so the context must implement ItemClickListener.
 */
package com.evvalio.apps.processcenter.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalio.apps.processcenter.android.IdRes;
import com.evvalio.apps.processcenter.android.LayoutIds;
import com.evvalio.apps.processcenter.android.model.OptionItem;
import com.evvalio.apps.processcenter.android.util.ImageLoaderHelper;

import java.util.List;

public class PopMenuAdapter extends BaseAdapter {

	private List<OptionItem> models;
	/**
	 * Package-visible so the click listener classes can reach it and cast it to ItemClickListener.
	 */
	Context context;
	protected LayoutInflater inflater;

	public PopMenuAdapter(Context context, List<OptionItem> models) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.models = models;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		if (models != null)
			return models.size();
		else
			return 0;
	}

	@Override
	public Object getItem(int position) {
		return models.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		PopViewHolder holder;
		// Only a new row is inflated, against the parent but not attached to it; a recycled row
		// reuses its tagged holder.
		if (view == null) {
			holder = new PopViewHolder();
			view = inflater.inflate(LayoutIds.item_pop, viewGroup, false);
			holder.layout = (RelativeLayout) view.findViewById(IdRes.item_rel);
			holder.title = (TextView) view.findViewById(IdRes.title);
			holder.icon = (ImageView) view.findViewById(IdRes.icon);

			view.setTag(holder);
		} else {
			holder = (PopViewHolder) view.getTag();
		}
		// Listeners are replaced on each bind so the captured position matches the row's current
		// item rather than the one it showed before recycling.
		holder.layout.setOnClickListener(new RowClickListener(this));
		holder.title.setOnClickListener(new TitleClickListener(this, position));
		holder.icon.setOnClickListener(new IconClickListener(this, position));

		holder.title.setText(models.get(position).getKey());
		// The item's code is stored on the icon view and also passed to ImageLoaderHelper as the
		// image source.
		holder.icon.setTag(models.get(position).getCode());
		ImageLoaderHelper.getInstance().displayRoundedImage(context, models.get(position).getCode(), holder.icon);

		return view;
	}

	static class PopViewHolder {
		RelativeLayout layout;
		TextView title;
		ImageView icon;
	}


}
