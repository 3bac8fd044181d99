/*
 * Supplies a list or grid widget with one colour swatch per string in mData, reusing each row's
 * ImageView through a ViewHolder stored as the row's tag. The array starts empty and is replaced
 * as a whole by setmData, which does not itself notify the widget of the change.
 */
package com.evvalio.apps.calendar.android.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evvalio.apps.calendar.android.R;

public class ColorAdapter extends BaseAdapter {

	Context mContext;
	protected LayoutInflater mInflater;

	String[] mData;

	public ColorAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mData = new String[0];
	}

	@Override
	public int getCount() {
		return mData.length;
	}

	@Override
	public Object getItem(int position) {
		return mData[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a fresh row is inflated and searched for color_view; a recycled row brings its
		// holder back through getTag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_color, parent, false);
			holder.mColorView = (ImageView) convertView
					.findViewById(R.id.color_view);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
				
		// Strings are accepted with or without a leading '#': "FF0000" becomes "#FF0000" before
		// Color.parseColor, which throws IllegalArgumentException on text it cannot parse.
		if (mData[position].startsWith("#")) {
			holder.mColorView.setBackgroundColor(Color.parseColor(mData[position]));			
		} else {
			holder.mColorView.setBackgroundColor(Color.parseColor("#"+ mData[position]));
		}		
		return convertView;
	}

	static class ViewHolder {
		ImageView mColorView;
	}

	public String[] getmData() {
		return mData;
	}

	public void setmData(String[] mData) {
		this.mData = mData;
	}

}
