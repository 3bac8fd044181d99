/*
 * Backs a list that mixes department rows and contact rows in one untyped list, inflating a single
 * row layout and choosing which child views show from each entry's runtime type. Department rows
 * show a name, a count and a fixed icon. Contact rows show a checkbox, a name, a position and a
 * rounded avatar. When the context is one of two member-selection activities, each contact's
 * checkbox is read from that activity's removal map, so the host must refresh the list after
 * changing the map. Letter headers over contacts come from pairing getSectionForPosition with
 * getPositionForSection.
 */
package com.evvalio.byod.portal.modelkit.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvalio.byod.portal.modelkit.message.AwsGroupMemberDelActivity;
import com.evvalio.byod.portal.modelkit.message.AwsMulRongCallSelectMemberActivity;
import com.evvalio.byod.portal.util.PortalEnv;
import com.evvalio.modules.choosepersonmodule.model.ContactBean;
import com.evvalio.modules.choosepersonmodule.model.DepartmentBean;
import com.evvalio.modules.choosepersonmodule.util.OAImageLoader;
import com.evvalio.modules.choosepersonmodule.util.StringUtil;

import app.res.DrawableApp;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringResources;

import java.util.ArrayList;
import java.util.Map;

public class SortSelectChildAdapter1 extends android.widget.BaseAdapter {

	private Context mContext;
	/**
	 * Holds DepartmentBean and ContactBean entries. Any other type that reaches getView fails the
	 * ContactBean cast. setData swaps in the caller's list by reference, so the adapter and the
	 * caller share it.
	 */
	private ArrayList<Object> beans = new ArrayList<Object>();
	/**
	 * Header text for the department row at index 0. It starts as a string resource and can be
	 * replaced through setDepartmentTitle, which does not refresh the list by itself.
	 */
	private String departmentTitle;

	public SortSelectChildAdapter1(Context context) {
		this.mContext = context;
		this.departmentTitle = mContext.getString(StringResources.item_contact_title);
	}

	@Override
	public int getCount() {
		return beans.size();
	}

	/**
	 * Returns the live backing list. Edits made through it show only after notifyDataSetChanged is
	 * called.
	 */
	public ArrayList<Object> getData() {
		return beans;
	}

	@Override
	public Object getItem(int position) {
		return beans.get(position);
	}

	/**
	 * Returns the index of the first ContactBean whose upper-cased preSpell starts with the given
	 * char code, or -1 if there is none. For example, 'L' (76) matches a preSpell of "li".
	 * Department rows and contacts with a missing or empty preSpell are skipped.
	 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			if (beans.get(i) instanceof ContactBean) {
				String rawSpell = ((ContactBean) beans.get(i)).getPreSpell();
				if (rawSpell == null || rawSpell.length() == 0) {
					continue;
				}
				// The char is compared with the int section by code, so 'L' matches 76.
				String sortStr = rawSpell.toUpperCase();
				char firstChar = sortStr.charAt(0);
				if (firstChar == section) {
					return i;
				}
			}
		}

		return -1;
	}

	/**
	 * Returns the first char of the upper-cased preSpell as an int. Only contact positions may
	 * be passed, because any other row fails the cast.
	 */
	public int getSectionForPosition(int position) {
		return ((ContactBean) beans.get(position)).getPreSpell().toUpperCase().charAt(0);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Rows are recycled with the holder cached in the view tag. Because of that, each branch
		// below sets the visibility and checked state of every view it relies on.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(LayoutRes.adapter_department_select1, null);
			viewHolder.head = (ImageView) convertView
					.findViewById(IdRes.department_image);
			viewHolder.title_name = (TextView) convertView
					.findViewById(IdRes.department_name);
			viewHolder.details = (TextView) convertView
					.findViewById(IdRes.department_number);
			viewHolder.group_title = (TextView) convertView
					.findViewById(IdRes.department_catalog);
			viewHolder.checkBox = (CheckBox) convertView
					.findViewById(IdRes.checkbox);
			viewHolder.moreView = (ImageView) convertView.findViewById(IdRes.img_more);
			viewHolder.posText = (TextView) convertView.findViewById(IdRes.department_pos);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Object bean = beans.get(position);
		if (bean instanceof DepartmentBean) {
			viewHolder.checkBox.setVisibility(View.GONE);
			viewHolder.posText.setVisibility(View.GONE);
			viewHolder.moreView.setVisibility(View.VISIBLE);
			viewHolder.details.setVisibility(View.VISIBLE);
			DepartmentBean departmentBean = (DepartmentBean) bean;
			viewHolder.title_name.setText(departmentBean.getName());
			viewHolder.details.setText(departmentBean.getCounts());
			viewHolder.head.setImageResource(DrawableApp.ic_office2);
			// The header depends on the index and not on the bean, so only a department sitting at
			// index 0 gets the title. A department at any other index shows no header.
			if (position == 0) {
				viewHolder.group_title.setText(departmentTitle);
				viewHolder.group_title.setVisibility(View.VISIBLE);
			} else {
				viewHolder.group_title.setVisibility(View.GONE);
			}
		} else {
			// Every entry that is not a DepartmentBean is treated as a ContactBean.
			ContactBean contactBean = (ContactBean) bean;
			viewHolder.checkBox.setVisibility(View.VISIBLE);
			viewHolder.moreView.setVisibility(View.GONE);
			viewHolder.details.setVisibility(View.GONE);
			viewHolder.posText.setVisibility(View.VISIBLE);
			//群成员选择页面
			if (mContext instanceof AwsGroupMemberDelActivity) {
				AwsGroupMemberDelActivity groupMemberDelActivity = (AwsGroupMemberDelActivity) mContext;
				Map<String, ContactBean> map = groupMemberDelActivity.getRemoveMaps();
				if (map.containsKey(contactBean.getUserId())) {
					viewHolder.checkBox.setChecked(true);
				} else {
					viewHolder.checkBox.setChecked(false);
				}
			} 
			//多方通话选择页面
			else if (mContext instanceof AwsMulRongCallSelectMemberActivity) {
				AwsMulRongCallSelectMemberActivity mulCallSelectMemberActivity = (AwsMulRongCallSelectMemberActivity) mContext;
				Map<String, ContactBean> map = mulCallSelectMemberActivity.getRemoveMaps();
				// The signed-in user's own row has its checkbox disabled. Its checked state is not
				// set on this path.
				if (PortalEnv.getInstance().getUser().getUid().equals(contactBean.getUserId())) {
					viewHolder.checkBox.setEnabled(false);
				} else {
					viewHolder.checkBox.setEnabled(true);
					if (map.containsKey(contactBean.getUserId())) {
						viewHolder.checkBox.setChecked(true);
					} else {
						viewHolder.checkBox.setChecked(false);
					}
				}
			}
			viewHolder.title_name.setText(contactBean.getUserName());
			viewHolder.posText.setText(contactBean.getPositionName());
			OAImageLoader.getInstance().loadImageWithRound(mContext,
					StringUtil.imageUrlFormat(contactBean),
					viewHolder.head);

			String preSpell = contactBean.getPreSpell();
			// The preSpell test comes first because getSectionForPosition reads charAt(0) without
			// a check. Example: contacts "li" at 3 and "lu" at 4 give section 'L', which maps back
			// to 3, so only row 3 shows a header.
			if (preSpell != null && preSpell.length() > 0
					&& position == getPositionForSection(getSectionForPosition(position))) {
				viewHolder.group_title.setVisibility(View.VISIBLE);
				if (preSpell != null && preSpell.length() > 0) {
					// The header uses the raw first char, so "li" shows "l" rather than the
					// upper-cased section letter.
					viewHolder.group_title.setText(contactBean.getPreSpell().subSequence(0, 1));
				}

			} else {
				viewHolder.group_title.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	public void setData(ArrayList<Object> beans) {
		this.beans = beans;
		// Refreshes the list view so it redraws from the new list.
		notifyDataSetChanged();
	}

	public void setDepartmentTitle(String title) {
		this.departmentTitle = title;
	}

	@Override
	public long getItemId(int position) {
		// The id is simply the index, so ids change whenever the list is reordered.
		return position;
	}

	/**
	 * Caches the row's child views so that findViewById runs only when a row is first inflated.
	 */
	public static class ViewHolder {
		public TextView details;
		public ImageView head;
		public ImageView moreView;
		public TextView title_name;
		public TextView group_title;
		public CheckBox checkBox;
		public TextView posText;

	}

}
