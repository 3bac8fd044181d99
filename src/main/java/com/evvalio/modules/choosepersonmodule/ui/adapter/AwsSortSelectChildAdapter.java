/*
 * Binds a mixed list of DepartmentBean and ContactBean rows into the same row layout used for
 * picking people. setData replaces the list and redraws, and getView then renders each row as a
 * department or a contact. For department rows, getView checks ChooseInfo only to see whether
 * department selection is on; contact rows do not consult ChooseInfo selection maps. Letter
 * headers mark the first contact of each upper-cased initial, found through getSectionForPosition
 * and getPositionForSection. Clicks go to the department and user listeners that are set when a
 * row is bound.
 */
package com.evvalio.modules.choosepersonmodule.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvalio.modules.choosepersonmodule.model.ContactBean;
import com.evvalio.modules.choosepersonmodule.model.DepartmentBean;
import com.evvalio.modules.choosepersonmodule.ui.listener.OnDeptClickListener;
import com.evvalio.modules.choosepersonmodule.ui.listener.OnUserClickListener;
import com.evvalio.modules.choosepersonmodule.util.ChooseInfo;
import com.evvalio.modules.choosepersonmodule.util.OAImageLoader;
import com.evvalio.modules.choosepersonmodule.util.PlatformInfo;
import com.evvalio.modules.choosepersonmodule.util.StringUtil;

import app.res.DrawableCommon;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringResources;

import java.util.ArrayList;
import java.util.Map;

/**
 * 选人员适配器
 */
public class AwsSortSelectChildAdapter extends BaseAdapter {
	/**
	 * Every row that is not a DepartmentBean is cast to ContactBean in getView, so the list must
	 * hold only these two types.
	 */
	private ArrayList<Object> beans = new ArrayList<>();
	/**
	 * Shown as the header on the department row at position 0; setDepartmentTitle replaces the
	 * default string resource.
	 */
	private String departmentTitle;

	private Map<String, ContactBean> contactBeanMap;

    /**
     * Both listeners are consulted at bind time, and a null one leaves the row's click handler as
     * it was.
     */
    private OnDeptClickListener deptClickListener;
    private OnUserClickListener userClickListener;

    /**
     * The Context supplies the strings and the layout inflater.
     */
    public AwsSortSelectChildAdapter(Context mContext) {
		this.mContext = mContext;
		departmentTitle = mContext.getString(StringResources.item_contact_title);
	}

	@Override
	public int getCount() {
		return beans.size();
	}
    /**
     * Returns the backing list itself, not a copy.
     */
    public ArrayList<Object> getData() {
        return beans;
    }

    public OnDeptClickListener getDeptClickListener() {
        return deptClickListener;
    }

    private Context mContext;

    @Override
	public Object getItem(int position) {
		return beans.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		// Positions double as ids, so ids change whenever setData reorders rows.
		return position;
	}

	/**
	 * 根据ListView的当前位置获取分类的首字母的Char ascii值
	 */
	public int getSectionForPosition(int position) {
		// Throws for DepartmentBean rows or an empty preSpell. Upper-cased, like the lookup in
		// getPositionForSection.
		return Character.toUpperCase(((ContactBean) beans.get(position)).getPreSpell().charAt(0));
	}
	
	/**
	 * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
	 */
	public int getPositionForSection(int section) {
		// Returns the first ContactBean index whose upper-cased initial equals section, ignoring
		// departments; for example, rows [Dept, Dept, "wang"] with section 'W' return 2. Each
		// ContactBean scanned before a match needs a non-null preSpell.
		for (int i = 0; i < getCount(); i++) {
			if(beans.get(i) instanceof ContactBean){
			    String sortStr = ((ContactBean) beans.get(i)).getPreSpell().toUpperCase();
			    if (sortStr.length() > 0 && sortStr.charAt(0) == section) {
				    return i;
			    }
			}
		}
		// Returns -1 when nothing matches, which is always the case for section -1.
		return -1;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// New rows are inflated and their views cached in a holder; recycled rows take the holder
		// from the tag, so every visibility used below is set again on each bind.
		if (convertView == null) {
			holder = new ViewHolder();
			// 根据自定义的Item布局加载布局
			convertView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(LayoutRes.aws_adapter_department_select1, null);
			holder.head = (ImageView) convertView.findViewById(IdRes.department_image);
			holder.title_name = (TextView) convertView.findViewById(IdRes.department_name);
			holder.details = (TextView) convertView.findViewById(IdRes.department_number);
			holder.group_title = (TextView) convertView.findViewById(IdRes.department_catalog);
			holder.checkBox = (CheckBox) convertView.findViewById(IdRes.checkbox);
			holder.moreView = (ImageView) convertView.findViewById(IdRes.img_more);
			holder.deptLay = (LinearLayout) convertView.findViewById(IdRes.dept_lay);
			holder.nextLay = (LinearLayout) convertView.findViewById(IdRes.next_ic_lay);
			holder.title_choose_name = (TextView) convertView.findViewById(IdRes.department_choose_name);
			holder.marginLay = (FrameLayout) convertView.findViewById(IdRes.right_margin_lay);
			holder.titleMargin = (FrameLayout) convertView.findViewById(IdRes.title_margin);
			holder.titleLine = (FrameLayout) convertView.findViewById(IdRes.title_line);
			holder.deptMargin = (FrameLayout) convertView.findViewById(IdRes.department_catalog_margin);
			holder.deptLine = (FrameLayout) convertView.findViewById(IdRes.department_catalog_line);
			holder.head_dot = (ImageView) convertView.findViewById(IdRes.department_isonline);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Object object = beans.get(position);

		// The background is reset for both row types, so a recycled row never keeps an earlier
		// background.
		holder.deptLay.setBackgroundResource(DrawableCommon.custom_choose_bg);
		if(object instanceof DepartmentBean){ // 部门
			holder.head_dot.setVisibility(View.GONE);
			holder.nextLay.setVisibility(View.VISIBLE);
			holder.checkBox.setVisibility(View.GONE);
			holder.moreView.setVisibility(View.GONE);
			final DepartmentBean bean = ((DepartmentBean) object);
			holder.title_name.setText(bean.getName());
			holder.title_choose_name.setText(bean.getName());
			holder.details.setText(String.format(mContext.getString(StringResources.item_contact_count), bean.getCounts()));
			holder.head.setImageResource(DrawableCommon.ic_my_dept);
			// Only position 0 shows the department header.
			if(position == 0){
				holder.group_title.setText(departmentTitle);
				holder.group_title.setVisibility(View.VISIBLE);
				holder.deptLine.setVisibility(View.VISIBLE);
			}else {
				holder.group_title.setVisibility(View.GONE);
				holder.deptMargin.setVisibility(View.GONE);
				holder.deptLine.setVisibility(View.GONE);
			}
			// In department-select mode the count line is hidden and the next area calls
			// onNextClick; otherwise the next area is hidden and only a row tap calls onDeptClick.
			if(ChooseInfo.getInstance().isEnableDept()){
				holder.marginLay.setVisibility(View.GONE);
				holder.title_name.setVisibility(View.GONE);
				holder.title_choose_name.setVisibility(View.VISIBLE);
				holder.checkBox.setVisibility(View.VISIBLE);
				holder.moreView.setVisibility(View.GONE);
				holder.details.setVisibility(View.GONE);
				holder.nextLay.setVisibility(View.VISIBLE);
                if(deptClickListener!=null) {
                    holder.deptLay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            deptClickListener.onDeptClick(bean);
                        }
                    });
					holder.nextLay.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							v.requestFocus();
                            deptClickListener.onNextClick(bean);
						}
					});
                }
			}else {
				holder.marginLay.setVisibility(View.VISIBLE);
				holder.title_choose_name.setVisibility(View.GONE);
				holder.title_name.setVisibility(View.VISIBLE);
				holder.checkBox.setVisibility(View.GONE);
				holder.moreView.setVisibility(View.GONE);
				holder.details.setVisibility(View.VISIBLE);
				holder.nextLay.setVisibility(View.GONE);
                if(deptClickListener!=null) {
                    holder.deptLay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            deptClickListener.onDeptClick(bean);
                        }
                    });
					holder.nextLay.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The next area only takes focus here and calls no listener.
							v.requestFocus();
						}
					});
                }
			}

		}else {
			holder.marginLay.setVisibility(View.VISIBLE);
			holder.nextLay.setVisibility(View.GONE);
			final ContactBean bean = (ContactBean) beans.get(position);
			holder.checkBox.setVisibility(View.VISIBLE);
			holder.moreView.setVisibility(View.GONE);
			holder.details.setVisibility(View.VISIBLE);
			holder.title_choose_name.setVisibility(View.GONE);
			holder.title_name.setVisibility(View.VISIBLE);

			// Part-time contacts get a string-resource suffix after their name.
			if(bean.isPartTime()){
				holder.title_name.setText(bean.getUserName()+mContext.getString(StringResources.contact_parttime));
			}else{
				holder.title_name.setText(bean.getUserName());
			}
			holder.details.setText(bean.getPositionName());
			OAImageLoader.getInstance().loadImageWithRound(mContext, StringUtil.imageUrlFormat(bean), holder.head);

			String sortSpell = bean.getPreSpell();
			// A null or empty preSpell gives section -1, which never matches a position, so the
			// header is hidden.
			int section = (sortSpell != null && sortSpell.length() > 0) ? getSectionForPosition(position) : -1;
			// The header goes only on the first row of a letter group, compared by upper-cased
			// initial.
			if (position == getPositionForSection(section)) { //相同首字母取第一个
				holder.group_title.setVisibility(View.VISIBLE);
				// The top margin appears only for beans flagged isFirstBean.
				if(bean.isFirstBean())
					holder.deptMargin.setVisibility(View.VISIBLE);
				holder.deptLine.setVisibility(View.VISIBLE);
				String preSpell = bean.getPreSpell();
				if(preSpell!=null&&preSpell.length()>0)
				holder.group_title.setText(((ContactBean) beans.get(position)).getPreSpell().subSequence(0, 1));
			} else {
				holder.group_title.setVisibility(View.GONE);
				holder.deptMargin.setVisibility(View.GONE);
				holder.deptLine.setVisibility(View.GONE);
			}

			holder.head_dot.setVisibility(View.VISIBLE);
			// Only the exact string "false" shows the offline dot; anything else shows online, and
			// null throws.
			if (bean.getIsOnline().equals("false")) {
				holder.head_dot.setImageResource(DrawableCommon.drawable_offline);
			} else {
				holder.head_dot.setImageResource(DrawableCommon.drawable_online);
			}

			// When ordering is off, the letter header and line are hidden regardless of the
			// grouping above.
			if(!PlatformInfo.getInstance().isOrder()){
				holder.group_title.setVisibility(View.GONE);
				holder.deptLine.setVisibility(View.GONE);
			}
            if(userClickListener!=null) {
				holder.deptLay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        userClickListener.onUserClick(bean);
                    }
                });
            }

		}

		return convertView;
	}
	
	/**
	 * Holds the child views of one row so that recycled rows skip findViewById.
	 */
	public static class ViewHolder {
		public ImageView head;
		public TextView title_name;
		public TextView details;
		public TextView group_title;
		public ImageView moreView;
		public LinearLayout deptLay;
		public LinearLayout nextLay;
		public CheckBox checkBox;
		public TextView title_choose_name;
		FrameLayout marginLay;
		FrameLayout titleMargin;
		FrameLayout titleLine;
		FrameLayout deptMargin;
		FrameLayout deptLine;
		ImageView head_dot;
	}

	/**
	 * Stores the caller's list by reference and redraws the list.
	 */
	public void setData(ArrayList<Object> contactBeen) {
        this.beans = contactBeen;
	    notifyDataSetChanged();
    }

	/**
	 * Takes effect on the next bind of position 0.
	 */
	public void setDepartmentTitle(String deptTitle) {
		departmentTitle = deptTitle;
	}

	/**
	 * Rows bound before this call keep their existing handlers.
	 */
	public void setDeptClickListener(OnDeptClickListener deptClickListener) {
		this.deptClickListener = deptClickListener;
	}

	public void setUserClickListener(OnUserClickListener userClickListener) {
		this.userClickListener = userClickListener;
	}
}
