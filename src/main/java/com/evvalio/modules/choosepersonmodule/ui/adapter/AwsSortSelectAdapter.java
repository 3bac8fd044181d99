/*
 * Binds a flat list that mixes DepartmentBean and ContactBean rows into one reusable row layout
 * for a person picker ListView. setData swaps in the list and redraws, and getView then picks a
 * department or contact branch for each row. Both branches read selection state from the
 * ChooseInfo singleton; for contacts that are already selected, getView also writes the bean back
 * into ChooseInfo's maps. getSectionForPosition and getPositionForSection work together so that a
 * letter header appears only on the first contact of each initial. Clicks go to the department and
 * user listeners, which are read at the moment a row is bound.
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
import com.evvalio.modules.choosepersonmodule.ui.activity.MulSelectAwsActivity;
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
public class AwsSortSelectAdapter extends BaseAdapter {
	/**
	 * Rows are each a DepartmentBean or a ContactBean; getView casts every row that is not a
	 * DepartmentBean to ContactBean, so any other type throws ClassCastException.
	 */
	private ArrayList<Object> beans = new ArrayList<>();
	/**
	 * Header text above the department row at position 0, taken from a string resource at first; a
	 * value from setDepartmentTitle shows on the next bind.
	 */
	private String departmentTitle;

	private Map<String, ContactBean> contactBeanMap;
    /**
     * These listeners are checked when a row is bound, and a null one leaves the row's click
     * handler unchanged.
     */
    private OnDeptClickListener deptClickListener;
    private OnUserClickListener userClickListener;

    /**
     * The Context must resolve strings and the layout inflater; when it is a MulSelectAwsActivity,
     * contact rows also show ChooseInfo selection state.
     */
    public AwsSortSelectAdapter(Context mContext) {
		this.mContext = mContext;
		departmentTitle = mContext.getString(StringResources.item_contact_title);
	}

	@Override
	public int getCount() {
		return beans.size();
	}
    /**
     * Returns the live list itself, so edits made through it appear only after
     * notifyDataSetChanged.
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
		// Ids equal positions, so they do not stay stable across setData.
		return position;
	}

	/**
	 * 根据ListView的当前位置获取分类的首字母的Char ascii值
	 */
	public int getSectionForPosition(int position) {
		// Only valid for ContactBean rows with a non-empty preSpell; a DepartmentBean throws
		// ClassCastException and an empty string throws StringIndexOutOfBoundsException. The char
		// is upper-cased, as getPositionForSection compares upper-cased initials.
		return Character.toUpperCase(((ContactBean) beans.get(position)).getPreSpell().charAt(0));
	}
	
	/**
	 * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
	 */
	public int getPositionForSection(int section) {
		// Linear scan for the first ContactBean whose upper-cased initial equals section, skipping
		// department rows; each ContactBean reached before a match needs a non-null preSpell.
		// Example: rows [Dept, "li", "Liu"] with section 'L' return 1.
		for (int i = 0; i < getCount(); i++) {
			if(beans.get(i) instanceof ContactBean){
			    String sortStr = ((ContactBean) beans.get(i)).getPreSpell().toUpperCase();
			    if (sortStr.length() > 0 && sortStr.charAt(0) == section) {
				    return i;
			    }
			}
		}
		// Returns -1 when no contact has that initial; section -1 always ends here, since a char
		// is never negative.
		return -1;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Child views are looked up only for a newly inflated row, and recycled rows reuse the
		// holder from the tag, which is why each branch below resets the visibilities it relies
		// on.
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
			// Only position 0 gets the department section header.
			if(position == 0){
				holder.group_title.setText(departmentTitle);
				holder.group_title.setVisibility(View.VISIBLE);
				holder.deptLine.setVisibility(View.VISIBLE);
			}else {
				holder.group_title.setVisibility(View.GONE);
				holder.deptMargin.setVisibility(View.GONE);
				holder.deptLine.setVisibility(View.GONE);
			}
			// In department-select mode, tapping the row calls onDeptClick and the next area calls
			// onNextClick; otherwise the next area is hidden and only the row tap is wired.
			if(ChooseInfo.getInstance().isEnableDept()){
				holder.marginLay.setVisibility(View.GONE);
				holder.title_name.setVisibility(View.GONE);
				holder.title_choose_name.setVisibility(View.VISIBLE);
				holder.checkBox.setVisibility(View.VISIBLE);
				// Checked when ChooseInfo's department list contains this bean by equals.
				holder.checkBox.setChecked(ChooseInfo.getInstance().getDeptBeanList().contains(bean));
				holder.moreView.setVisibility(View.GONE);
				holder.details.setVisibility(View.VISIBLE);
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
			if(userClickListener!=null) {
			    holder.deptLay.setOnClickListener(new View.OnClickListener() {
				    @Override
				    public void onClick(View v) {
					    userClickListener.onUserClick(bean);
				    }
			    });
			}
			// The background is reset first because a recycled row may still carry the
			// required-user background.
			holder.deptLay.setBackgroundResource(DrawableCommon.custom_choose_bg);
			// Selection state is shown only when the adapter is hosted by MulSelectAwsActivity.
			if(mContext instanceof MulSelectAwsActivity){
				if(!ChooseInfo.getInstance().isSingle()) {
					Map<String, ContactBean> contactBeanMap = ChooseInfo.getInstance().getContactBeanMap();
					// Users in ChooseInfo's disabled map get a disabled checkbox; all others are
					// enabled and checked by membership in the selected-contact map.
					if (!ChooseInfo.getInstance().getDisSelectBeanMap().containsKey(bean.getUserId())) {
						holder.checkBox.setEnabled(true);
						if (contactBeanMap.containsKey(bean.getUserId())) {
							//如果已经选中，重新放入Map，为了可以更新数据
							ChooseInfo.getInstance().getContactBeanMap().put(bean.getUserId(), bean);
							holder.checkBox.setChecked(true);

							if (ChooseInfo.getInstance().getRequiredUsersMap().containsKey(bean.getUserId())) {
								//如果属于requiredUsers的用户，更换背景
								holder.deptLay.setBackgroundResource(DrawableCommon.custom_user_bg);
								ChooseInfo.getInstance().getRequiredUsersMap().put(bean.getUserId(),bean);
							}
						} else {
							holder.checkBox.setChecked(false);
						}
					} else {
						holder.checkBox.setEnabled(false);
					}
				}else {
					// In single-select mode the checkbox is hidden, and disabled users are marked
					// only by their background.
					if (ChooseInfo.getInstance().getDisSelectBeanMap().containsKey(bean.getUserId())) {
						holder.deptLay.setBackgroundResource(DrawableCommon.custom_user_bg);
					} else {
						holder.deptLay.setBackgroundResource(DrawableCommon.custom_choose_bg);
					}
					holder.checkBox.setVisibility(View.GONE);
				}
			}

			if(bean.isPartTime()){
				// Part-time contacts get a string-resource suffix after their name.
				holder.title_name.setText(bean.getUserName()+mContext.getString(StringResources.contact_parttime));
			}else{
				holder.title_name.setText(bean.getUserName());
			}
			holder.details.setText(bean.getPositionName());
			OAImageLoader.getInstance().loadImageWithRound(mContext, StringUtil.imageUrlFormat(bean), holder.head);

			String preSpell = bean.getPreSpell();
			// A null or empty preSpell maps to -1, for which getPositionForSection returns -1, so
			// no row position matches and the header stays hidden.
			int section = preSpell != null && preSpell.length() > 0 ? getSectionForPosition(position) : -1;
			// Shows the letter header only on the first contact of each letter, comparing
			// upper-cased initials.
			if (position == getPositionForSection(section)) { //相同首字母取第一个
				holder.group_title.setVisibility(View.VISIBLE);
				// The top margin is shown only for beans flagged isFirstBean.
				if(bean.isFirstBean())
					holder.deptMargin.setVisibility(View.VISIBLE);
				holder.deptLine.setVisibility(View.VISIBLE);
				if(preSpell!=null&&preSpell.length()>0)
				holder.group_title.setText(((ContactBean) beans.get(position)).getPreSpell().subSequence(0, 1));
			} else {
				holder.group_title.setVisibility(View.GONE);
				holder.deptMargin.setVisibility(View.GONE);
				holder.deptLine.setVisibility(View.GONE);
			}

			holder.head_dot.setVisibility(View.VISIBLE);
			// Only the exact string "false" shows offline; any other value shows online, and a
			// null value throws.
			if (bean.getIsOnline().equals("false")) {
				holder.head_dot.setImageResource(DrawableCommon.drawable_offline);
			} else {
				holder.head_dot.setImageResource(DrawableCommon.drawable_online);
			}

			// When ordering is off, the letter header and line are hidden again, overriding the
			// choice made above.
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
	 * Holds the views of one inflated row, found once and kept in the row's tag.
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
	 * Keeps the given list by reference rather than copying it, then redraws.
	 */
	public void setData(ArrayList<Object> contactBeen) {
        this.beans = contactBeen;
	    notifyDataSetChanged();
    }

	/**
	 * The new title shows on rows bound after this call.
	 */
	public void setDepartmentTitle(String deptTitle) {
		departmentTitle = deptTitle;
	}

	/**
	 * Rows already bound keep the handlers they were given.
	 */
	public void setDeptClickListener(OnDeptClickListener deptClickListener) {
		this.deptClickListener = deptClickListener;
	}

	public void setUserClickListener(OnUserClickListener userClickListener) {
		this.userClickListener = userClickListener;
	}
}
