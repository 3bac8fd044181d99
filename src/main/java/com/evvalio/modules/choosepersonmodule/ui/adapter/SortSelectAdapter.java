/*
 * Backs a list with a mixed list of DepartmentBean and ContactBean entries and draws both kinds
 * with one recycled row layout, showing or hiding widgets by entry type. For people, getView reads
 * the hosting MulSelectActivity's selected and disabled maps to set the checkbox. It then uses
 * getSectionForPosition and getPositionForSection to decide which contact row carries a letter
 * header. The list comes from setData by reference, so the caller owns its order and its contents.
 */
package com.evvalio.modules.choosepersonmodule.ui.adapter;

import android.content.Context;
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
import com.evvalio.modules.choosepersonmodule.ui.activity.MulSelectActivity;
import com.evvalio.modules.choosepersonmodule.util.OAImageLoader;
import com.evvalio.modules.choosepersonmodule.util.StringUtil;

import java.util.ArrayList;
import java.util.Map;

/**
 * 排序选择人物Adapter
 *
 */
public class SortSelectAdapter extends BaseAdapter {
	/**
	 * Starts empty, so getCount is 0 and nothing is drawn until setData replaces it; entries are
	 * never merged or copied here.
	 */
	private ArrayList<Object> beans = new ArrayList<Object>();
	private Context mContext;
	/**
	 * Header text above a department at position 0; it comes from a string resource and
	 * setDepartmentTitle can replace it.
	 */
	private String departmentTitle;
	
	public SortSelectAdapter(Context mContext) {
		this.mContext = mContext;
		departmentTitle = this.mContext.getString(StringResources.item_contact_title);
	}
	
	/**
	 * Returns the live list, not a copy; after changing it, call notifyDataSetChanged or rows keep
	 * their old content.
	 */
	public ArrayList<Object> getData() {
		return beans;
	}

	@Override
	public int getCount() {
		return this.beans.size();
	}

	@Override
	public Object getItem(int position) {
		return this.beans.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is only the position, so an id does not follow an entry when the list is
		// reordered.
		return position;
	}
	

	/**
	 * The caller's list is kept as-is, not copied, so outside changes show up after the next
	 * refresh.
	 */
	public void setData(ArrayList<Object> object) {
		beans = object;
		notifyDataSetChanged();
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled across both entry types, so each branch below must set every widget's
		// visibility; a skipped call would leave a department row showing a checkbox left over
		// from a contact.
		ViewHolder holder = null;
		
		if (convertView == null) {
			holder = new ViewHolder();
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflating with a null parent means the root's layout params from the XML are not
			// applied.
			convertView = inflater.inflate(LayoutRes.aws_adapter_department_select1,null);
			
			holder.head = (ImageView) convertView.findViewById(IdRes.department_image);
			holder.title_name = (TextView) convertView.findViewById(IdRes.department_name);
			holder.details = (TextView) convertView.findViewById(IdRes.department_number);
			holder.group_title = (TextView) convertView.findViewById(IdRes.department_catalog);
			holder.checkBox = (CheckBox) convertView.findViewById(IdRes.checkbox);
			holder.moreView = (ImageView) convertView.findViewById(IdRes.img_more);
			holder.posText = (TextView) convertView.findViewById(IdRes.department_pos);
			
			// The holder caches the seven findViewById lookups, so later reuses of this row only
			// read the tag.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Object obj = beans.get(position);

		// Entries are either DepartmentBean or ContactBean; any other type fails the cast in the
		// else branch.
		if(obj instanceof DepartmentBean){
			holder.checkBox.setVisibility(View.GONE);
			holder.posText.setVisibility(View.GONE);
			holder.moreView.setVisibility(View.VISIBLE);
			holder.details.setVisibility(View.VISIBLE);
			
			DepartmentBean departmentBean = (DepartmentBean) obj;
			holder.title_name.setText(departmentBean.getName());
			// Concatenating with "" always hands setText a String, so the count is never taken as
			// a resource id.
			holder.details.setText("" + departmentBean.getCounts());
			holder.head.setImageResource(DrawableCommon.ic_my_dept);
			
			// Only the first position shows the department group title, so departments are
			// expected at the front of the list.
			if (position == 0) {
				holder.group_title.setText(departmentTitle);
				holder.group_title.setVisibility(View.VISIBLE);
			} else {
				holder.group_title.setVisibility(View.GONE);
			}
			
		}else{
			ContactBean contactBean = (ContactBean) obj;
	    	holder.checkBox.setVisibility(View.VISIBLE);
	    	holder.moreView.setVisibility(View.GONE);
	    	holder.details.setVisibility(View.GONE);
	    	holder.posText.setVisibility(View.VISIBLE);
	    	// Checkbox state comes from the hosting MulSelectActivity; users in its disabled map
	    	// are greyed out, and with any other host the checkbox keeps whatever state the
	    	// recycled view had.
	    	if (mContext instanceof MulSelectActivity) {
				// Selected users keyed by userId; a key being present is what ticks the checkbox.
				Map<String, ContactBean> map=((MulSelectActivity) mContext).getContactBeanMap();
	    		if(((MulSelectActivity) mContext).getDisSelectBeanMap().containsKey(contactBean.getUserId())){
		    		holder.checkBox.setEnabled(false);
		    	}else{
		    		holder.checkBox.setEnabled(true);
		    		if(map.containsKey(contactBean.getUserId())){
		        		holder.checkBox.setChecked(true);
		        	}else{
		        		holder.checkBox.setChecked(false);
		        	}
		    	}
			}
			holder.title_name.setText(contactBean.getUserName());
			holder.posText.setText(contactBean.getPositionName());
			// The avatar loads into the recycled ImageView; the URL is built from the whole bean.
			OAImageLoader.getInstance().loadImageWithRound(mContext, StringUtil.imageUrlFormat(contactBean), holder.head);
			
			// A letter header shows only on the first contact whose upper-cased initial matches
			// this contact's initial. The initial is not upper-cased here, so a lower-case "a"
			// (97) never matches "A" (65) and gets no header.
			int section = getSectionForPosition(position);
			// Example: contacts at positions 2 and 3 with spellings "Li" and "Lu" both give
			// section 76 ('L'); the scan returns 2, so only position 2 shows "L". An empty
			// spelling gives -1, the scan returns -1, and no position equals -1, so no header
			// shows.
			if(position == getPositionForSection(section)){
				holder.group_title.setVisibility(View.VISIBLE);
				String prespell=contactBean.getPreSpell();
				if(prespell!=null && prespell.length()>0){
					// The header shows the first character exactly as stored, without changing its
					// case.
					holder.group_title.setText(contactBean.getPreSpell().subSequence(0, 1));
				}
				
			}
			else
			{
				holder.group_title.setVisibility(View.GONE);
			}
		}
		

		return convertView;
	}

	/**
	 * 获取该位置联系人拼音首字母的char值
	 */
	public int getSectionForPosition(int position) {
		// Throws when the position holds a DepartmentBean; returns -1 when the spelling is empty or null.
		ContactBean contactBean = (ContactBean) beans.get(position);
		String first = contactBean.getPreSpell();
		if (first == null || first.length() == 0) {
			return -1;
		}
		// The char widens to its code, e.g. "Zhang" gives 90.
		return first.charAt(0);
	}

	/**
	 * 获取拼音首字母（大写）等于该char值的第一个联系人的位置，没有则返回-1
	 */
	public int getPositionForSection(int section) {
		// Linear scan from the start, so each row costs a pass over the list; -1 means no match.
		for (int i = 0; i < getCount(); i++) {
			// Departments are skipped, so a department can never be the target of a letter jump.
			if (beans.get(i) instanceof ContactBean) {
				ContactBean contactBean = (ContactBean) beans.get(i);
				String sortStr = contactBean.getPreSpell();
				if (sortStr == null || sortStr.length() == 0) {
					continue;
				}
				// Only the scanned spelling is upper-cased: "wang" gives 'W' (87) and matches
				// section 87, which is what a tapped side-bar letter 'W' passes in.
				char firstChar = sortStr.toUpperCase().charAt(0);
				if (firstChar == section) {
					return i;
				}
			}
		}

		return -1;
	}
	private Map<String, ContactBean>	contactBeanMap;
	/**
	 * No notifyDataSetChanged here, so rows already on screen keep the old title until they are
	 * redrawn.
	 */
	public void setDepartmentTitle(String departmentTitle){
		this.departmentTitle=departmentTitle;
	}

    /**
     * One instance per inflated row, stored in the row's tag; getView fills it once and then only
     * reads it.
     */
    public static class ViewHolder {
		public ImageView head;
		public TextView title_name;
		public TextView details;
		public TextView group_title;
		public CheckBox checkBox;
		public TextView posText;
		public ImageView moreView;
	}
	
}
