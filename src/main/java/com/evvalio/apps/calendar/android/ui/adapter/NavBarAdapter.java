/*
 * Backs a navigation bar whose items are NavBarBean titles; adding or removing an item refreshes
 * the view. Two coloured spacer views, 50 pixels high and tagged "head" and "foot", are built once
 * in the constructor and exposed through getHeader and getFooter. getView attaches the header as
 * the first child of whichever row shows position 0, and it hides the image of the last item.
 */
package com.evvalio.apps.calendar.android.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvalio.apps.calendar.android.R;
import com.evvalio.apps.calendar.android.model.NavBarBean;

import java.util.ArrayList;

public class NavBarAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<NavBarBean> beans = new ArrayList<NavBarBean>();

	private View header, footer;

	public NavBarAdapter(Context context) {
		this.mContext = context;
		// The header and footer must exist before getView first runs for position 0.
		initOverScorll();
	}

	private void initOverScorll() {
		header = new View(mContext);
		header.setBackgroundColor(Color.parseColor("#4F9D9D"));
		header.setLayoutParams(new LinearLayout.LayoutParams(0, 50));  
		header.setTag("head");
		footer = new View(mContext);
		footer.setBackgroundColor(Color.parseColor("#4F9D9D"));
		footer.setLayoutParams(new LinearLayout.LayoutParams(0, 50));
		footer.setTag("foot");
	}

	public void addItem(NavBarBean bean) {
		beans.add(bean);
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return beans.size();
	}

	public View getFooter() {
		return footer;
	}

	public View getHeader() {
		return header;
	}

	@Override
	public Object getItem(int position) {
		return beans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.cal_adapter_navbar_items,
					null);

			holder.imageView = (ImageView) convertView
					.findViewById(R.id.navbar_image);
			holder.title = (TextView) convertView.findViewById(R.id.navbar_text);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A view can have only one parent. The header is added to position 0's row when it is
		// detached, and is removed from any other row that holds it; in that case it is only
		// detached on this pass and gets added on the next bind of position 0.
		if (position == 0) {
			View p = (View)header.getParent();
			if (p == null) {
				((ViewGroup)convertView).addView(header, 0);
			} else {
				if (p != convertView) {
					((ViewGroup)p).removeView(header);
				}
			}
		} else {
			getCount();
		}
		
		// The last item hides its image; other rows turn it back on, since a recycled row may have
		// been the last one before.
		if (position == beans.size() - 1) {
			holder.imageView.setVisibility(View.GONE);
		} else if (holder.imageView.getVisibility() != View.VISIBLE) {
			holder.imageView.setVisibility(View.VISIBLE);
		}


		holder.title.setText(beans.get(position).getTitle());
		holder.title.setTag(position);

		return convertView;
	}

	public void removeItem(int index) {
		// Only indices 0 to size - 1 are removed; any other index throws IllegalAccessError.
		if (beans.size() > index && index >= 0) {
			beans.remove(index);
			this.notifyDataSetChanged();
		} else {
			throw new IllegalAccessError();
		}
	}

	/**
	 * Replaces the list without notifying, unlike addItem and removeItem, and keeps the caller's
	 * list itself rather than a copy.
	 */
	public void setData(ArrayList<NavBarBean> beans) {
		this.beans = beans;
	}

	public static class ViewHolder {
		public ImageView imageView;
		public TextView title;
	}
}
