/*
 * Supplies spinner rows that pair each title from the project_title_spinner string array with the
 * icon at the same index, recycling row views through a ViewHolder tagged onto each view.
 */
package com.evvalio.apps.taskmgt.android.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvalio.apps.taskmgt.android.R;

public class ProjectSpinnerAdapter extends BaseAdapter {
	Context mContext;
	String[] mData;
	/**
	 * Icons match titles by position: index 0 gets the file icon and index 1 the member icon.
	 */
	final int[] spinnerDrawable = { R.drawable.ic_project_file,
			R.drawable.ic_project_member };
	protected LayoutInflater mInflater;

	public ProjectSpinnerAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mData = context.getResources().getStringArray(
				R.array.project_title_spinner);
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
		// The position doubles as the id, since the titles carry no id of their own.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A fresh row inflates the layout, looks up both views once and tags the holder onto the
		// view. A recycled row reads the holder back and skips findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.task_spinner_project_item,
					parent, false);

			holder.mTitle = (TextView) convertView.findViewById(R.id.row_spn_tv);
			holder.mIcon = (ImageView) convertView.findViewById(R.id.icon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.mTitle.setText(mData[position]);
		holder.mIcon.setBackgroundResource(spinnerDrawable[position]);
		return convertView;
	}

	static class ViewHolder {
		TextView mTitle;
		ImageView mIcon;
	}
}
