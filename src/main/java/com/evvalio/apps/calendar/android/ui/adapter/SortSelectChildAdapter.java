/*
 * Backs a list that shows department rows followed by contact rows, both held as plain Objects in
 * one list and told apart with instanceof when each row is bound. getView sets up each kind
 * differently: departments get a drill-in arrow and a count, and contacts get a checkbox, a
 * position and a round photo. Letter headers come from getSectionForPosition and
 * getPositionForSection, which treat the first contact with a given upper-cased initial as the
 * start of its group. Data enters through setData, which also triggers the redraw.
 */
package com.evvalio.apps.calendar.android.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvalio.apps.calendar.android.R;
import com.evvalio.apps.calendar.android.model.ContactBean;
import com.evvalio.apps.calendar.android.model.DepartmentBean;
import com.evvalio.apps.calendar.android.util.OAImageLoader;
import com.evvalio.apps.calendar.android.util.StringUtil;

import java.util.ArrayList;
import java.util.Map;

public class SortSelectChildAdapter extends BaseAdapter {
	
	/**
	 * Holds a mix of DepartmentBean and ContactBean objects; any other type fails the ContactBean
	 * cast in getView. The department header only ever shows at index 0, so departments are
	 * expected to come before contacts.
	 */
	private ArrayList<Object> beans = new ArrayList<>();
	private Map<String, ContactBean> contactBeanMap;
	private Context mContext;
	private String departmentTitle;
	
	public SortSelectChildAdapter(Context context) {
		mContext = context;
		// Default header text for the department block; setDepartmentTitle replaces it but does
		// not refresh the list, so the new title appears on the next getView.
		departmentTitle = mContext.getString(R.string.item_contact_title);
	}
	
    public static class ViewHolder {
    	public ImageView head;//图像
    	public TextView  title_name;//姓名
    	public TextView  details;//人数
    	public TextView group_title;//部门/A等 标题
    	public CheckBox checkBox;//勾选框
    	public TextView posText;//职位
    	public ImageView moreView;//向右展开的图标
    }

	@Override
	public int getCount() {
		return beans.size();
	}

	/**
	 * Returns the live list itself, not a copy, so changes made through it reach the screen only
	 * after notifyDataSetChanged is called.
	 */
	public ArrayList<Object> getData() {
		return beans;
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
	public View getView(int i, View cView, ViewGroup parent) {
		
		ViewHolder viewHolder;
        // The holder is cached in the view's tag so recycled rows skip the findViewById lookups.
        if(cView==null){
        	viewHolder = new ViewHolder();
        	
    		LayoutInflater itemInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    		cView = itemInflater.inflate(R.layout.cal_adapter_department_select, null);

			viewHolder.head =  cView.findViewById(R.id.department_image);
			viewHolder.title_name = cView.findViewById(R.id.department_name);
			viewHolder.details = cView.findViewById(R.id.department_number);
			viewHolder.group_title = cView.findViewById(R.id.department_catalog);
			viewHolder.checkBox = cView.findViewById(R.id.checkbox);//复选框
			viewHolder.moreView = cView.findViewById(R.id.img_more);//更多展开
			viewHolder.posText = cView.findViewById(R.id.department_pos);//职位

            cView.setTag(viewHolder);  
        }else{  
        	viewHolder = (ViewHolder)cView.getTag();  
        }  
        
        Object obj = beans.get(i);
        // Each branch sets the visibility of every optional view, because a recycled row may last
        // have shown the other kind of item.
        if(obj instanceof DepartmentBean){
        	
        	viewHolder.checkBox.setVisibility(View.GONE);//部门勾选框隐藏
        	viewHolder.posText.setVisibility(View.GONE);//部门职位隐藏
        	viewHolder.moreView.setVisibility(View.VISIBLE);//部门更多显示
        	viewHolder.details.setVisibility(View.VISIBLE);//部门联系人数显示
        	
        	DepartmentBean info = (DepartmentBean)obj;
        	
        	viewHolder.title_name.setText(info.getName());
    		viewHolder.details.setText(info.getCounts());
    		viewHolder.head.setImageResource(R.mipmap.ic_office2);
    		
    		if(i == 0){//第一个显示部门标题
    			viewHolder.group_title.setText(departmentTitle);
	    		viewHolder.group_title.setVisibility(View.VISIBLE);
    		}else{
    			viewHolder.group_title.setVisibility(View.GONE);
    		}
    		
        }else{
        	
        	viewHolder.checkBox.setVisibility(View.VISIBLE);//联系人勾选框显示
        	viewHolder.moreView.setVisibility(View.GONE);
        	viewHolder.details.setVisibility(View.GONE);//联系人数隐藏
        	
        	ContactBean info = (ContactBean)obj;
        	viewHolder.posText.setVisibility(View.VISIBLE);//职位显示
	        viewHolder.title_name.setText(info.getUserName());
	        viewHolder.posText.setText(info.getPositionName());
	        OAImageLoader.getInstance()
			   .loadImageWithRound(mContext, StringUtil.imageUrlFormat(info), viewHolder.head);
	        
	        // Example with [dept, dept, "li", "liu", "wang"]: indexes 2 and 3 both give section 76
	        // ('L'), and getPositionForSection(76) returns 2, so only index 2 shows a header.
	        // Index 4 gives 'W' and, being the first such contact, shows one too.
	        int section = getSectionForPosition(i);  
            if(i == getPositionForSection(section)){  
            	viewHolder.group_title.setVisibility(View.VISIBLE);
            	String char_group = info.getPreSpell();
            	if(char_group != null && char_group.length() > 0){
            		// The header text is the raw first character, not upper-cased, so "li" shows
            		// "l" even though grouping compares 'L'.
            		viewHolder.group_title.setText(info.getPreSpell().subSequence(0,1));
            	}
            }else{  
            	viewHolder.group_title.setVisibility(View.GONE);  
            }
        }
        
		return cView;
	}
	
	/**
	 * Keeps the caller's list as the backing list instead of copying it, then redraws.
	 */
	public void setData(ArrayList<Object> beans) {
		this.beans = beans;
		notifyDataSetChanged();
	}

	 
    /**
     * Returns the upper-cased first char as an int, for example 'z' gives 90 ('Z'), as
     * getPositionForSection compares upper-cased initials. Throws for a department row or an empty
     * initial.
     */
    public int getSectionForPosition(int position){  
        return Character.toUpperCase(((ContactBean)beans.get(position)).getPreSpell().charAt(0));  
    }  
    
    /**
     * Scans from the top and returns the first contact whose upper-cased initial equals section,
     * skipping department rows, or -1 when none match. Each call is linear in the list size, and
     * getView makes one call per bound contact row.
     */
    public int getPositionForSection(int section){  
        for (int i = 0; i < getCount(); i++) {  
            if (beans.get(i) instanceof ContactBean &&
			   ((ContactBean)beans.get(i)).getPreSpell().toUpperCase().charAt(0) == section) {

                return i;  
            }  
        }  
        return -1;  
    }  



	public void setDepartmentTitle(String title){
		this.departmentTitle = title;
	}
}
