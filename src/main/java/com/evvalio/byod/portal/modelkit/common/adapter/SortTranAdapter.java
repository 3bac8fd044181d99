/*
 * Backs a list that mixes department rows, group rows and contacts of two separate ContactBean
 * classes, one from modellib and one from choosepersonmodule, and builds each row from the entry's
 * runtime type. All rows share one inflated layout whose holder is cached in the view tag, so each
 * branch resets the views it uses. Letter headers over contacts come from getSectionForPosition
 * and getPositionForSection. Department and group headers instead follow each bean's own isFirst
 * flag. Contacts with a mobile or office number get a click handler that passes one number, or a
 * choice of two, to PermissionHintUtil.requestPerssion.
 */
package com.evvalio.byod.portal.modelkit.common.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvalio.byod.portal.modelkit.R;
import com.evvalio.byod.portal.modelkit.common.util.OAImageLoader;
import com.evvalio.byod.portal.modelkit.common.util.PermissionHintUtil;
import com.evvalio.byod.portal.modellib.model.ContactBean;
import com.evvalio.byod.portal.modellib.model.DepartmentBean;
import com.evvalio.byod.portal.modellib.model.GroupModel;
import com.evvalio.byod.portal.util.StringUtil;

import java.util.ArrayList;

public class SortTranAdapter extends android.widget.BaseAdapter {

    private Context mContext;
    /**
     * May hold DepartmentBean, GroupModel and either ContactBean class. Any other type is cast to
     * the modellib ContactBean and fails.
     */
    private ArrayList<Object> beans = new ArrayList<Object>();
    /**
     * Header text above the department flagged as first. It can be replaced through
     * setDepartmentTitle.
     */
    private String departmentTitle;
    private String groupTitle;

    public SortTranAdapter(Context context) {
        this.mContext = context;
        this.departmentTitle = mContext.getString(R.string.item_contact_title);
        this.groupTitle = mContext.getString(R.string.item_group_title);

    }

    @Override
    public int getCount() {
        return beans.size();
    }

    public ArrayList<Object> getData() {
        return beans;
    }

    @Override
    public Object getItem(int position) {
        return beans.get(position);
    }

    /**
     * A linear scan that returns the index of the first contact, of either class, whose
     * upper-cased preSpell starts with the given char code, or -1 if none does. Department and
     * group rows are skipped. Every contact scanned before the match must have a non-empty
     * preSpell, because charAt(0) is read without a check.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            if (beans.get(i) instanceof ContactBean) {
                String sortStr = ((ContactBean) beans.get(i)).getPreSpell().toUpperCase();
                char firstChar = sortStr.charAt(0);
                if (firstChar == section) {
                    return i;
                }

            } else if (beans.get(i) instanceof com.evvalio.modules.choosepersonmodule.model.ContactBean) {
                String sortStr = ((com.evvalio.modules.choosepersonmodule.model.ContactBean) beans.get(i)).getPreSpell().toUpperCase();
                char firstChar = sortStr.charAt(0);
                if (firstChar == section) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Only contact positions may be passed here. The choosepersonmodule class is tested first, and
     * every other entry is cast to the modellib ContactBean, so a department or group position
     * throws. Only the first char is upper-cased here, while the scan upper-cases the whole string
     * first. For "wang", both paths give 'W' (87).
     */
    public int getSectionForPosition(int position) {
        int trueSection = 0;
        if (beans.get(position) instanceof com.evvalio.modules.choosepersonmodule.model.ContactBean) {
            trueSection = Character.toUpperCase(((com.evvalio.modules.choosepersonmodule.model.ContactBean) beans.get(position)).getPreSpell().charAt(0));
        } else {
            trueSection = Character.toUpperCase(((ContactBean) beans.get(position)).getPreSpell().charAt(0));
        }

        return trueSection;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.adapter_department, null);
            viewHolder.head = (ImageView) convertView
                    .findViewById(R.id.department_image);
            viewHolder.title_name = (TextView) convertView
                    .findViewById(R.id.department_name);
            viewHolder.details = (TextView) convertView
                    .findViewById(R.id.department_number);
            viewHolder.group_title = (TextView) convertView
                    .findViewById(R.id.department_catalog);
            viewHolder.right_image = (ImageView) convertView.findViewById(R.id.img_call);
            viewHolder.head_dot = (ImageView) convertView
                    .findViewById(R.id.department_isonline);
            viewHolder.titleMargin = (FrameLayout) convertView.findViewById(R.id.title_margin);
            viewHolder.titleLine = (FrameLayout) convertView.findViewById(R.id.title_line);
            viewHolder.deptMargin = (FrameLayout) convertView.findViewById(R.id.department_catalog_margin);
            viewHolder.deptLine = (FrameLayout) convertView.findViewById(R.id.department_catalog_line);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Object bean = beans.get(position);
        // These two are reset for every row because a recycled view may still carry the state of a
        // different row type.
        viewHolder.right_image.setVisibility(View.GONE);
        viewHolder.details.setVisibility(View.VISIBLE);
        if (bean instanceof DepartmentBean) {
            viewHolder.head_dot.setVisibility(View.GONE);
            DepartmentBean departmentBean = (DepartmentBean) bean;
            viewHolder.title_name.setText(departmentBean.getName());
            viewHolder.details.setText(String.format(mContext.getString(R.string.item_contact_count), departmentBean.getCounts()));
            viewHolder.head.setImageResource(R.drawable.ic_my_dept);
            // The header follows the bean's isFirst flag rather than the index, so the code that
            // builds the list must mark the leading department.
            if (departmentBean.isFirst()) {
                viewHolder.group_title.setText(departmentTitle);
                viewHolder.group_title.setVisibility(View.VISIBLE);
                viewHolder.deptLine.setVisibility(View.VISIBLE);
            } else {
                viewHolder.group_title.setVisibility(View.GONE);
                viewHolder.deptMargin.setVisibility(View.GONE);
                viewHolder.deptLine.setVisibility(View.GONE);
            }
        } else if (bean instanceof GroupModel) {
            viewHolder.head_dot.setVisibility(View.GONE);
            GroupModel model = (GroupModel) bean;
            viewHolder.right_image.setVisibility(View.GONE);
            viewHolder.details.setVisibility(View.GONE);
            // The default icon is set first, so a row without a group icon never keeps a recycled
            // avatar. A non-empty URL then replaces it.
            viewHolder.head.setImageResource(R.drawable.ic_corner_group);
            if (!TextUtils.isEmpty(model.getGroupIcon())) {
                OAImageLoader.getInstance().displayImage(mContext, model.getGroupIcon(), viewHolder.head);
            }
            viewHolder.title_name.setText(model.getGroupName());
            if (model.isFirst()) {
                // This uses the string resource directly and not a field, so the group header
                // cannot be changed at runtime.
                viewHolder.group_title.setText(R.string.item_group_title);
                viewHolder.group_title.setVisibility(View.VISIBLE);
                viewHolder.deptMargin.setVisibility(View.VISIBLE);
                viewHolder.deptLine.setVisibility(View.VISIBLE);
            } else {
                viewHolder.group_title.setVisibility(View.GONE);
                viewHolder.deptMargin.setVisibility(View.GONE);
                viewHolder.deptLine.setVisibility(View.GONE);
            }
        } else if(bean instanceof com.evvalio.modules.choosepersonmodule.model.ContactBean) {
            com.evvalio.modules.choosepersonmodule.model.ContactBean contactBean = (com.evvalio.modules.choosepersonmodule.model.ContactBean) bean;
            // The handler is attached only when at least one number is non-empty. The contact goes
            // into the view's tag, and the listener reads it back at click time.
            if ((contactBean.getMobile() != null && contactBean.getMobile().length() > 0) || (contactBean.getOfficeTel() != null && contactBean.getOfficeTel().length() > 0)) {
                viewHolder.right_image.setVisibility(View.GONE);
                viewHolder.right_image.setTag(contactBean);
                viewHolder.right_image.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        final com.evvalio.modules.choosepersonmodule.model.ContactBean item = (com.evvalio.modules.choosepersonmodule.model.ContactBean) v.getTag();
                        // Only an office number: call it directly
                        if ((item.getMobile() == null || item.getMobile().length() == 0)
                                && item.getOfficeTel() != null && item.getOfficeTel().length() > 0) {
                            PermissionHintUtil.requestPerssion(item.getOfficeTel(), mContext);
                            return;
                        }
                        // Only a mobile number: call it directly
                        if ((item.getOfficeTel() == null || item.getOfficeTel().length() == 0)
                                && item.getMobile() != null && item.getMobile().length() > 0) {
                            PermissionHintUtil.requestPerssion(item.getMobile(), mContext);
                            return;
                        }
                        // Reached only when both numbers are non-empty. The dialog lists the
                        // mobile first and the office number second, and which indexes into this
                        // array.
                        final String[] items = new String[]{item.getMobile(), item.getOfficeTel()};
                        new AlertDialog.Builder(mContext)
                                .setTitle(R.string.portal_contact_call)
                                .setItems(items, new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        PermissionHintUtil.requestPerssion(items[which], mContext);
                                    }
                                })
                                .setNegativeButton(R.string.mis_permission_dialog_go_cancel,
                                        new DialogInterface.OnClickListener() {

                                            // Cancel has an empty handler, so the builder's
                                            // default dismiss is all that happens.
                                            @Override
                                            public void onClick(DialogInterface dialog,
                                                                int which) {
                                            }
                                        }).create().show();
                    }
                });
            } else {
                viewHolder.right_image.setVisibility(View.GONE);
            }
            viewHolder.title_name.setText(contactBean.getUserName());
            viewHolder.details.setText(contactBean.getPositionName());
            OAImageLoader.getInstance().loadImageWithRoundFrame(mContext,
                    StringUtil.imageUrlFormat(contactBean),
                    viewHolder.head);

            // The header shows only on the first contact of its letter. For example, "zhao" at 7
            // and "zhou" at 8 both give 'Z', which maps back to 7, so row 8 hides its header,
            // margin and line.
            if (position == getPositionForSection(getSectionForPosition(position))) {
                viewHolder.group_title.setVisibility(View.VISIBLE);
                // The extra margin shows only above the contact flagged as first. On other header
                // rows, the margin keeps whatever visibility the recycled view had.
                if (contactBean.isFirstBean()) {
                    viewHolder.deptMargin.setVisibility(View.VISIBLE);
                }
                viewHolder.deptLine.setVisibility(View.VISIBLE);
                String preSpell = contactBean.getPreSpell();
                if (preSpell != null && preSpell.length() > 0) {
                    // The header shows preSpell's raw first char, not the upper-cased section.
                    viewHolder.group_title.setText(contactBean.getPreSpell().subSequence(0, 1));
                }

            } else {
                viewHolder.group_title.setVisibility(View.GONE);
                viewHolder.deptMargin.setVisibility(View.GONE);
                viewHolder.deptLine.setVisibility(View.GONE);
            }
            viewHolder.head_dot.setVisibility(View.VISIBLE);
            // Only the exact string "false" gives the offline dot. Any other value, whatever its
            // case, shows online.
            if (contactBean.getIsOnline().equals("false")) {
                viewHolder.head_dot.setImageResource(R.drawable.ic_offline);
            } else {
                viewHolder.head_dot.setImageResource(R.drawable.ic_online);
            }
        } else{
            // The fallback branch. Anything that is not a department, group or choosepersonmodule
            // contact must be a modellib ContactBean.
            final ContactBean contactBean = (ContactBean) bean;
            if ((contactBean.getMobile() != null && contactBean.getMobile().length() > 0) || (contactBean.getOfficeTel() != null && contactBean.getOfficeTel().length() > 0)) {
                viewHolder.right_image.setVisibility(View.GONE);
                viewHolder.right_image.setTag(contactBean);
                viewHolder.right_image.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        final ContactBean item = (ContactBean) v.getTag();
                        // Only an office number: call it directly
                        if ((item.getMobile() == null || item.getMobile().length() == 0)
                                && item.getOfficeTel() != null && item.getOfficeTel().length() > 0) {
                            PermissionHintUtil.requestPerssion(item.getOfficeTel(), mContext);
                            return;
                        }
                        // Only a mobile number: call it directly
                        if ((item.getOfficeTel() == null || item.getOfficeTel().length() == 0)
                                && item.getMobile() != null && item.getMobile().length() > 0) {
                            PermissionHintUtil.requestPerssion(item.getMobile(), mContext);
                            return;
                        }
                        // As in the branch above, the mobile is listed first and the office number
                        // second, and which picks between them.
                        final String[] items = new String[]{item.getMobile(), item.getOfficeTel()};
                        new AlertDialog.Builder(mContext)
                                .setTitle(R.string.portal_contact_call)
                                .setItems(items, new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        PermissionHintUtil.requestPerssion(items[which], mContext);
                                    }
                                })
                                .setNegativeButton(R.string.mis_permission_dialog_go_cancel,
                                        new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog,
                                                                int which) {
                                            }
                                        }).create().show();
                    }
                });

            } else {
                viewHolder.right_image.setVisibility(View.GONE);
            }

            viewHolder.title_name.setText(contactBean.getUserName());
            viewHolder.details.setText(contactBean.getPositionName());
            OAImageLoader.getInstance().loadImageWithRoundFrame(mContext,
                    StringUtil.imageUrlFormat(contactBean),
                    viewHolder.head);

            // This uses the same first-of-letter header rule as the choosepersonmodule contact
            // branch above.
            if (position == getPositionForSection(getSectionForPosition(position))) {
                viewHolder.group_title.setVisibility(View.VISIBLE);
                if (contactBean.isFirstBean()) {
                    viewHolder.deptMargin.setVisibility(View.VISIBLE);
                }
                viewHolder.deptLine.setVisibility(View.VISIBLE);
                String preSpell = contactBean.getPreSpell();
                if (preSpell != null && preSpell.length() > 0) {
                    viewHolder.group_title.setText(contactBean.getPreSpell().subSequence(0, 1));
                }

            } else {
                viewHolder.group_title.setVisibility(View.GONE);
                viewHolder.deptMargin.setVisibility(View.GONE);
                viewHolder.deptLine.setVisibility(View.GONE);
            }
            viewHolder.head_dot.setVisibility(View.VISIBLE);
            // Again, only the exact string "false" marks the contact offline.
            if (contactBean.getIsOnline().equals("false")) {
                viewHolder.head_dot.setImageResource(R.drawable.ic_offline);
            } else {
                viewHolder.head_dot.setImageResource(R.drawable.ic_online);
            }
        }
        return convertView;
    }

    public void setData(ArrayList<Object> beans) {
        // Keeps the caller's list by reference and redraws at once.
        this.beans = beans;
        notifyDataSetChanged();
    }

    public void setDepartmentTitle(String title) {
        // Does not refresh the list. Call setData or notifyDataSetChanged for the new title to
        // show.
        this.departmentTitle = title;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Holds the row's child views. The FrameLayout fields are package-private, unlike the public
     * view fields.
     */
    public static class ViewHolder {
        public TextView details;
        public ImageView head;
        public TextView title_name;
        public TextView group_title;
        public ImageView right_image;
        public ImageView head_dot;
        FrameLayout titleMargin;
        FrameLayout titleLine;
        FrameLayout deptMargin;
        FrameLayout deptLine;

    }

}
