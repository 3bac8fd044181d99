/*
 * Renders a mixed list of department rows and contact rows for a person picker, picking one of two
 * layouts by each item's runtime type. Department rows switch between a checkbox mode and a plain
 * navigation mode. In checkbox mode the row and the next-level area have separate click targets.
 * Which mode applies is decided by the shared ChooseInfo singleton. Contact rows read that
 * singleton's selected, disabled and required maps to set their check state and highlight. In
 * multi-select mode they also write the bean being shown back into the selected and required maps.
 * Click listeners are captured when a row is bound, so they need to be set before the list draws.
 */
package com.evvalio.modules.choosepersonmodule.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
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
import com.evvalio.modules.choosepersonmodule.model.MyDepartment;
import com.evvalio.modules.choosepersonmodule.ui.activity.MulSelectAwsActivity;
import com.evvalio.modules.choosepersonmodule.ui.listener.OnDeptClickListener;
import com.evvalio.modules.choosepersonmodule.ui.listener.OnUserClickListener;
import com.evvalio.modules.choosepersonmodule.util.ChooseInfo;
import com.evvalio.modules.choosepersonmodule.util.OAImageLoader;
import com.evvalio.modules.choosepersonmodule.util.StringUtil;

import app.res.DrawableCommon;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringResources;

import java.util.ArrayList;
import java.util.Map;

public class AwsContentSelectAdapter extends BaseAdapter {
    /**
     * Holds DepartmentBean and ContactBean items in display order. For an item of any other type,
     * getView builds nothing and returns the passed-in view unchanged.
     */
    private ArrayList<Object> beans = new ArrayList<>();
    private Context mContext;
    private OnDeptClickListener deptClickListener;
    private OnUserClickListener userClickListener;

    public AwsContentSelectAdapter(Context context) {
        super();
        mContext = context;
    }

    @Override
    public int getCount() {
        return beans.size();
    }

    /**
     * Returns the list itself, not a copy, so changes made through it show only after the adapter
     * is notified.
     */
    public ArrayList<Object> getData() {
        return beans;
    }

    public OnDeptClickListener getDeptClickListener() {
        return deptClickListener;
    }

    @Override
    public Object getItem(int i) {
        return beans.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        final Object object = beans.get(position);
        if (object instanceof DepartmentBean) {
            final DepartmentBean bean_ = (DepartmentBean) object;
            final ViewHolder viewHolder;
            // Two layouts share recycling, so the holder type stored in the tag tells whether the
            // old view fits this item. A contact row's view is never reused for a department row,
            // and the reverse also holds.
            if (view != null && view.getTag() instanceof ViewHolder) {
                viewHolder = (ViewHolder) view.getTag();
            } else {
                viewHolder = new ViewHolder();
                LayoutInflater inflater = (LayoutInflater) mContext
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(LayoutRes.aws_adapter_department1, null);
                viewHolder.head = (ImageView) view.findViewById(IdRes.department_image);
                viewHolder.title_name = (TextView) view.findViewById(IdRes.department_name);
                viewHolder.details = (TextView) view.findViewById(IdRes.department_number);
                viewHolder.depttitle = view.findViewById(IdRes.title_dept);
                viewHolder.right_image = (ImageView) view.findViewById(IdRes.img_more);
                viewHolder.deptLay = (LinearLayout) view.findViewById(IdRes.dept_lay);
                viewHolder.nextLay = (LinearLayout) view.findViewById(IdRes.next_ic_lay);
                viewHolder.checkBox = (CheckBox) view.findViewById(IdRes.checkbox);

                viewHolder.title_choose_name = (TextView) view.findViewById(IdRes.department_choose_name);
                viewHolder.marginLay = (FrameLayout) view.findViewById(IdRes.right_margin_lay);
                view.setTag(viewHolder);
            }
            viewHolder.title_name.setText(bean_.getName());
            viewHolder.title_choose_name.setText(bean_.getName());
            // The department title view is hidden on every bind, whichever mode applies.
            viewHolder.depttitle.setVisibility(View.GONE);

            // A MyDepartment item keeps its own name in the checkbox-mode label. Its plain label
            // shows a fixed localized title instead, and it gets its own icon.
            if (object instanceof MyDepartment) {
                viewHolder.title_name.setText(mContext.getResources().getString(StringResources.my_department));
                viewHolder.head.setImageResource(DrawableCommon.ic_my_dept);
            } else {
                viewHolder.head.setImageResource(DrawableCommon.ic_company);
            }
            // In department-selectable mode the checkbox and the next-level area are shown. The
            // row reports onDeptClick, while the next-level area reports onNextClick.
            if (ChooseInfo.getInstance().isEnableDept()) {
                viewHolder.marginLay.setVisibility(View.GONE);
                viewHolder.right_image.setVisibility(View.GONE);
                viewHolder.checkBox.setVisibility(View.VISIBLE);
                viewHolder.nextLay.setVisibility(View.VISIBLE);
                viewHolder.title_name.setVisibility(View.GONE);
                viewHolder.title_choose_name.setVisibility(View.VISIBLE);

                if (deptClickListener != null) {
                    viewHolder.deptLay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            deptClickListener.onDeptClick(bean_);
                        }
                    });

                    viewHolder.nextLay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            view.requestFocus();
                            deptClickListener.onNextClick(bean_);
                        }
                    });
                }
            } else {
                viewHolder.marginLay.setVisibility(View.VISIBLE);
                viewHolder.title_choose_name.setVisibility(View.GONE);
                viewHolder.title_name.setVisibility(View.VISIBLE);
                viewHolder.right_image.setVisibility(View.GONE);
                viewHolder.checkBox.setVisibility(View.GONE);
                viewHolder.nextLay.setVisibility(View.GONE);
                if (deptClickListener != null) {
                    viewHolder.deptLay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            deptClickListener.onDeptClick(bean_);
                        }
                    });
                    // This no-op listener replaces any next-level handler that a recycled row may
                    // still hold from checkbox mode, even though the area is hidden in this mode.
                    viewHolder.nextLay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    });
                }

            }
            // Fills the count line from a localized template that receives getCounts() as its only
            // argument.
            viewHolder.details.setText(String.format(mContext.getString(StringResources.item_contact_count), bean_.getCounts()));
        } else if (object instanceof ContactBean) {
            final ContactBean contactBean = (ContactBean) object;
            final ViewHolder2 viewHolder;
            if (view != null && view.getTag() instanceof ViewHolder2) {
                viewHolder = (ViewHolder2) view.getTag();
            } else {
                viewHolder = new ViewHolder2();
                LayoutInflater inflater = (LayoutInflater) mContext
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(LayoutRes.aws_adapter_recent_contacts_checkbox1, null);
                viewHolder.isonline = (ImageView) view.findViewById(IdRes.recent_isonline);
                viewHolder.name = (TextView) view.findViewById(IdRes.recent_name);
                viewHolder.head = (ImageView) view.findViewById(IdRes.recent_head);
                viewHolder.title = view.findViewById(IdRes.title);
                viewHolder.detail = (TextView) view.findViewById(IdRes.recent_detail);
                viewHolder.checkBox = (CheckBox) view.findViewById(IdRes.checkbox);
                viewHolder.userLay = (LinearLayout) view.findViewById(IdRes.user_lay);
                viewHolder.titleMargin = (FrameLayout)view.findViewById(IdRes.title_margin);
                viewHolder.titleLine = (FrameLayout)view.findViewById(IdRes.title_line);
                view.setTag(viewHolder);
            }
            // A null or empty position is written as "" so a recycled row never keeps the previous
            // contact's position text.
            String detailText = contactBean.getPositionName();
            if(!TextUtils.isEmpty(detailText)){
                viewHolder.detail.setText(detailText);
            }else{
                viewHolder.detail.setText("");
            }
            // Visibility and background are reset on every bind. The single-select branch hides
            // the checkbox and the required-user branch swaps the background, and without the
            // reset recycled views would keep those changes.
            viewHolder.checkBox.setVisibility(View.VISIBLE);

            viewHolder.userLay.setBackgroundResource(DrawableCommon.custom_choose_bg);

            // Selection state and the user click listener apply only when the context is
            // MulSelectAwsActivity. In any other context the checkbox shows with whatever state
            // the view last had.
            if (mContext instanceof MulSelectAwsActivity) {
                if (!ChooseInfo.getInstance().isSingle()) {
                    Map<String, ContactBean> contactMap = ChooseInfo.getInstance().getContactBeanMap();
                    Map<String, String> disSelectBeansMap = ChooseInfo.getInstance().getDisSelectBeanMap();
                    // A user in the disabled map gets a disabled checkbox, and its checked state
                    // is left as it was.
                    if (disSelectBeansMap.containsKey(contactBean.getUserId())) {
                        viewHolder.checkBox.setEnabled(false);
                    } else {
                        viewHolder.checkBox.setEnabled(true);
                        if (contactMap.containsKey(contactBean.getUserId())) {
                            // Replaces the stored entry for this user id with the bean being
                            // shown, so the map holds the latest instance for that id. The
                            // required-users map is refreshed the same way below.
                            ChooseInfo.getInstance().getContactBeanMap().put(contactBean.getUserId(), contactBean);
                            viewHolder.checkBox.setChecked(true);

                            // The required-user check and highlighted background apply only to
                            // users already present in the selected map.
                            Map<String,ContactBean> requiredUsers = ChooseInfo.getInstance().getRequiredUsersMap();
                            if (requiredUsers.containsKey(contactBean.getUserId())) {
                                viewHolder.userLay.setBackgroundResource(DrawableCommon.custom_user_bg);
                                ChooseInfo.getInstance().getRequiredUsersMap().put(contactBean.getUserId(), contactBean);
                            }

                        } else {
                            viewHolder.checkBox.setChecked(false);
                        }
                    }
                } else {
                    // Single-select mode has no checkbox, so a user in the disabled map is marked
                    // only by the highlighted background.
                    viewHolder.checkBox.setVisibility(View.GONE);
                    Map<String, String> disSelectBeansMap = ChooseInfo.getInstance().getDisSelectBeanMap();
                    if (disSelectBeansMap.containsKey(contactBean.getUserId())) {
                        viewHolder.userLay.setBackgroundResource(DrawableCommon.custom_user_bg);
                    } else {
                        viewHolder.userLay.setBackgroundResource(DrawableCommon.custom_choose_bg);
                    }
                }

                // The listener is bound only if one was set before this row was drawn.
                if (userClickListener != null) {
                    viewHolder.userLay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            userClickListener.onUserClick(contactBean);
                        }
                    });
                }
            }

            // Only the exact string "false" shows the offline icon; any other value shows the
            // online icon.
            if (contactBean.getIsOnline().equals("false")) {
                viewHolder.isonline.setImageResource(DrawableCommon.drawable_offline);   // 离线
            } else {
                viewHolder.isonline.setImageResource(DrawableCommon.drawable_online);
            }

            // Only a bean flagged as first shows the title view. The margin and line views stay
            // hidden in both branches.
            if (contactBean.isFirstBean()) {
                viewHolder.title.setVisibility(View.VISIBLE);
                viewHolder.titleMargin.setVisibility(View.GONE);
                viewHolder.titleLine.setVisibility(View.GONE);
            } else {
                viewHolder.title.setVisibility(View.GONE);
                viewHolder.titleMargin.setVisibility(View.GONE);
                viewHolder.titleLine.setVisibility(View.GONE);
            }

            String imageUrl = StringUtil.imageUrlFormat(contactBean);
            viewHolder.head.setTag(imageUrl);
            OAImageLoader.getInstance().loadImageWithRound(mContext, imageUrl, viewHolder.head);
            viewHolder.name.setText(contactBean.getUserName());
        }
        return view;
    }

    /**
     * Replaces the list by reference, so later outside changes to the passed list affect what the
     * adapter shows, then triggers a redraw.
     */
    public void setData(ArrayList<Object> beans) {
        this.beans = beans;
        notifyDataSetChanged();
    }

    public void setDeptClickListener(OnDeptClickListener deptClickListener) {
        this.deptClickListener = deptClickListener;
    }

    public void setUserClickListener(OnUserClickListener userClickListener) {
        this.userClickListener = userClickListener;
    }

    /**
     * Holder for department rows; one instance is cached in the tag of each inflated department
     * view.
     */
    public static class ViewHolder {
        public TextView title_name;
        public TextView details;
        public ImageView right_image;
        public ImageView head;
        public LinearLayout deptLay;
        public LinearLayout nextLay;
        public TextView title_choose_name;
        CheckBox checkBox;
        View depttitle;
        FrameLayout marginLay;
    }

    /**
     * Holder for contact rows, cached in the view tag the same way as ViewHolder.
     */
    public static class ViewHolder2 {
        TextView name;
        TextView detail;
        public LinearLayout userLay;
        public CheckBox checkBox;
        ImageView head;
        ImageView isonline;
        View title;
        FrameLayout titleMargin;
        FrameLayout titleLine;
    }

    public static class ViewHolder3 {

    }
}
