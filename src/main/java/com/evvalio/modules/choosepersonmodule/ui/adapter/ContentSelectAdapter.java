/*
 * Feeds one ListView with a mixed list of departments and contacts, choosing a layout and holder
 * for each row by the object's class. Department rows show name and count, and a MyDepartment gets
 * a fixed label. Contact rows show position, online icon, photo, name and a checkbox. When
 * MulSelectActivity hosts the list, the checkbox state comes from its selected and disabled maps.
 * setData swaps in the caller's list and refreshes, and getData hands the same list back.
 */
package com.evvalio.modules.choosepersonmodule.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import app.res.DrawableApp;
import app.res.DrawableCommon;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringResources;
import com.evvalio.modules.choosepersonmodule.model.ContactBean;
import com.evvalio.modules.choosepersonmodule.model.DepartmentBean;
import com.evvalio.modules.choosepersonmodule.model.MyDepartment;
import com.evvalio.modules.choosepersonmodule.ui.activity.MulSelectActivity;
import com.evvalio.modules.choosepersonmodule.util.OAImageLoader;
import com.evvalio.modules.choosepersonmodule.util.StringUtil;

import java.util.ArrayList;
import java.util.Map;

public class ContentSelectAdapter extends BaseAdapter {
	/**
	 * Used to inflate rows and read resources, passed to the image loader, and tested for
	 * MulSelectActivity to reach the selection maps.
	 */
	private Context mContext;

	/**
	 * 混合数据集合
	 */
	private ArrayList<Object> beans = new ArrayList<Object>();


	public ContentSelectAdapter(Context context) {
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return beans.size();
	}
	
	/**
	 * Returns the live list, not a copy; changes made to it show after notifyDataSetChanged.
	 */
	public ArrayList<Object>  getData() {
		return beans;
	}


	@Override
	public Object getItem(int position) {
		return beans.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids do not follow an item when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Object object = beans.get(position);

		// Checked before ContactBean, so MyDepartment, a DepartmentBean subclass, also takes this
		// branch.
		if (object instanceof DepartmentBean) {
			final ViewHolder holder;
			// Rows of both kinds share recycled views, so a recycled view is reused only when its
			// tag holds the matching holder class; otherwise a fresh layout is inflated.
			if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
				holder = new ViewHolder();
				LayoutInflater inflater = (LayoutInflater) mContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(LayoutRes.aws_adapter_department1,
						null);
				holder.head = (ImageView) convertView
						.findViewById(IdRes.department_image);
				holder.title_name = (TextView) convertView
						.findViewById(IdRes.department_name);
				holder.details = (TextView) convertView
						.findViewById(IdRes.department_number);
				holder.depttitle = convertView.findViewById(IdRes.title_dept);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Cast to DepartmentBean so the same code serves MyDepartment rows.
			DepartmentBean bean = (DepartmentBean)object;
			holder.title_name.setText(bean.getName());

			// Only the row flagged first shows the title view that starts the department section.
			if(bean.isFirst()){
				holder.depttitle.setVisibility(View.VISIBLE);
			}else{
				holder.depttitle.setVisibility(View.GONE);
			}
			// Runs after the bean name is set, so a MyDepartment row always shows the fixed string
			// resource instead of its own name.
			if(object instanceof MyDepartment){
				holder.title_name.setText(mContext.getResources().getString(StringResources.my_department));
			}
			holder.details.setText(bean.getCounts() +"");
		} else if (object instanceof ContactBean) {
			final ViewHolder2 holder;
			if (convertView == null || !(convertView.getTag() instanceof ViewHolder2)) {
				holder = new ViewHolder2();
				LayoutInflater inflater = (LayoutInflater) mContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// A different layout from the department row, holding the checkbox and online
				// icon.
				convertView = inflater.inflate(LayoutRes.aws_adapter_recent_contacts_checkbox1, null);
				holder.isonline = (ImageView) convertView.findViewById(IdRes.recent_isonline);
				holder.name = (TextView) convertView.findViewById(IdRes.recent_name);
				holder.head = (ImageView) convertView.findViewById(IdRes.recent_head);
				holder.title = convertView.findViewById(IdRes.title);
				holder.detail = (TextView) convertView.findViewById(IdRes.recent_detail);
				holder.checkBox = (CheckBox) convertView.findViewById(IdRes.checkbox);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder2) convertView.getTag();
			}

			ContactBean bean = (ContactBean)object;
			String jobName = bean.getPositionName();
			// An empty text is set rather than skipped, so a recycled row does not keep the
			// previous person's position.
			if (!TextUtils.isEmpty(jobName)) {
				holder.detail.setText(jobName);
			} else {
				holder.detail.setText("");
			}
			holder.checkBox.setVisibility(View.VISIBLE);
			// Selection state is only applied when hosted by MulSelectActivity; in any other
			// context the checkbox keeps whatever state the recycled view had.
			if (mContext instanceof MulSelectActivity){
				// Both maps are keyed by user id and read again for every row, so a change the
				// activity makes shows on the next refresh.
				Map<String, ContactBean> selectedMap = ((MulSelectActivity)mContext).getContactBeanMap();
				Map<String, String> disSelectMap = ((MulSelectActivity)mContext).getDisSelectBeanMap();
				// Users in the disselect map get a disabled checkbox and their checked state is
				// not updated.
				if (disSelectMap.containsKey(bean.getUserId())) {
					holder.checkBox.setEnabled(false);
				}else {
					holder.checkBox.setEnabled(true);
					if (selectedMap.containsKey(bean.getUserId())) {
						holder.checkBox.setChecked(true);
					}else {
						holder.checkBox.setChecked(false);
					}
				}
			}
			// Only the exact string "false" shows the offline icon; any other value shows online,
			// and a null value throws.
			if (bean.getIsOnline().equals("false")) {
				holder.isonline.setImageResource(DrawableCommon.drawable_offline);
			}else {
				holder.isonline.setImageResource(DrawableCommon.drawable_online);
			}
			// Only the row flagged by isFirstBean shows the contact section title.
			if (bean.isFirstBean()) {
				holder.title.setVisibility(View.VISIBLE);
			}else {
				holder.title.setVisibility(View.GONE);
			}
			// The picker module's StringUtil builds the photo URL from the bean.
			String imageUrl = StringUtil.imageUrlFormat(bean);
			// The URL is stored on the ImageView before loading starts.
			holder.head.setTag(imageUrl);
			// The loader draws the photo, rounded, into the row's head view.
			OAImageLoader.getInstance().loadImageWithRound(mContext, imageUrl, holder.head);
			holder.name.setText(bean.getUserName());
		} 
		// An object of any other type returns convertView unchanged, which is null when there is
		// nothing to recycle.
		return convertView;
	}

	/**
	 * Keeps the caller's list itself, so later changes the caller makes to it show up here at the
	 * next refresh.
	 */
	public void setData(ArrayList<Object> beans) {
		this.beans = beans;
		this.notifyDataSetChanged();
	}

	/**
	 * Holder for department rows; getView checks the tag's class to tell it apart from
	 * ViewHolder2.
	 */
	public static class ViewHolder {
		public ImageView head, right_image;
		public TextView title_name, details;
		View depttitle;
	}
	
	/**
	 * Holder for contact rows.
	 */
	public static class ViewHolder2 {
		ImageView  head, isonline;
		TextView name, detail;
		View title;
		public CheckBox checkBox;
	}

	public static class ViewHolder3 {
	}

}
