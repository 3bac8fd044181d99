package com.evvalio.apps.taskmgt.android.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvalio.apps.taskmgt.android.R;
import com.evvalio.apps.taskmgt.android.model.ContactBean;
import com.evvalio.apps.taskmgt.android.model.DepartmentBean;
import com.evvalio.apps.taskmgt.android.model.MyDepartment;
import com.evvalio.apps.taskmgt.android.ui.activity.MulSelectActivity;
import com.evvalio.apps.taskmgt.android.util.OAImageLoader;
import com.evvalio.apps.taskmgt.android.util.StringUtil;

import java.util.ArrayList;

/**
 * The first page of the organisation picker: departments (with their member count; the user's
 * own department titled as such) and recent contacts with a check box that shows whether
 * MulSelectActivity has them selected (people that may not be picked are disabled).
 */
public class ContentSelectAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<Object> beans = new ArrayList<Object>();

	public ContentSelectAdapter(Context context) {
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return beans.size();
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
		Object object = beans.get(position);
		LayoutInflater inflater = LayoutInflater.from(mContext);
		if (object instanceof DepartmentBean) {
			if (convertView == null || convertView.getId() != R.id.department_row) {
				convertView = inflater.inflate(R.layout.task_adapter_department, parent, false);
			}
			DepartmentBean bean = (DepartmentBean) object;
			TextView name = (TextView) convertView.findViewById(R.id.department_name);
			name.setText(object instanceof MyDepartment ? mContext.getString(R.string.item_in_nav_home_title) : bean.getName());
			((TextView) convertView.findViewById(R.id.department_number)).setText(bean.getCounts());
			convertView.findViewById(R.id.title_dept).setVisibility(bean.isFirst() ? View.VISIBLE : View.GONE);
		} else if (object instanceof ContactBean) {
			if (convertView == null || convertView.getId() != R.id.contact_row) {
				convertView = inflater.inflate(R.layout.task_adapter_contact_checkbox, parent, false);
			}
			ContactBean bean = (ContactBean) object;
			TextView detail = (TextView) convertView.findViewById(R.id.recent_detail);
			detail.setText(TextUtils.isEmpty(bean.getPositionName()) ? "" : bean.getPositionName());
			CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
			if (mContext instanceof MulSelectActivity) {
				MulSelectActivity activity = (MulSelectActivity) mContext;
				boolean fixed = activity.getDisSelectBeanMap().containsKey(bean.getUserId());
				checkBox.setEnabled(!fixed);
				checkBox.setChecked(fixed || activity.getContactBeanMap().containsKey(bean.getUserId()));
			}
			convertView.findViewById(R.id.title).setVisibility(bean.isFirstBean() ? View.VISIBLE : View.GONE);
			ImageView head = (ImageView) convertView.findViewById(R.id.recent_head);
			String imageUrl = StringUtil.imageUrlFormat(bean);
			head.setTag(imageUrl);
			OAImageLoader.getInstance().loadImageWithRound(mContext, imageUrl, head);
			((TextView) convertView.findViewById(R.id.recent_name)).setText(bean.getUserName());
		}
		return convertView;
	}

	public void setData(ArrayList<Object> beans) {
		this.beans = beans;
		notifyDataSetChanged();
	}
}
