/*
 * Backs a contact-directory list that mixes department, contact, group and public-service rows in
 * one ArrayList of plain Objects. getView picks a row layout and holder by the runtime type of
 * each item. It reuses convertView only when the view's tag holds the holder kind built for that
 * item type, and otherwise inflates a fresh layout. Contact rows carry call and message buttons
 * whose listeners are attached once per inflated view and read the current ContactBean from the
 * button's tag, which every bind refreshes. setData swaps in the caller's list and asks the list
 * to redraw.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvalio.byod.portal.modelkit.R;
import com.evvalio.byod.portal.modelkit.common.util.OAImageLoader;
import com.evvalio.byod.portal.modelkit.common.util.PermissionHintUtil;
import com.evvalio.byod.portal.modellib.AwsClient;
import com.evvalio.byod.portal.modellib.model.AwsConversationType;
import com.evvalio.byod.portal.modellib.model.ContactBean;
import com.evvalio.byod.portal.modellib.model.DepartmentBean;
import com.evvalio.byod.portal.modellib.model.GroupBean;
import com.evvalio.byod.portal.modellib.model.MyDepartment;
import com.evvalio.byod.portal.modellib.model.PublicServiceBean;
import com.evvalio.byod.portal.util.PortalEnv;
import com.evvalio.byod.portal.util.StringUtil;

import java.util.ArrayList;

public class ContentAdapter extends android.widget.BaseAdapter{
	/**
	 * Replaced wholesale by setData, which keeps the caller's list object itself, so edits made
	 * through getData show up after the next notifyDataSetChanged.
	 */
	private ArrayList<Object> beans = new ArrayList<>();
	private Context mContext;

	public ContentAdapter(Context context){
		this.mContext = context;
	}
	
	/**
	 * Holder for department rows (adapter_department); its call and send areas exist in the layout
	 * but are hidden on every bind for these rows.
	 */
	public static class ViewHolder{
		public ImageView head;
		public TextView title_name;
		public TextView details;
		public ImageView right_image;
		public LinearLayout sendLay1;
		public LinearLayout callLay1;
		public TextView sendLine1;
		public TextView depttitle;
	}

	/**
	 * Holder for contact rows (adapter_recent_contacts), including the section title pieces that
	 * can appear above a contact.
	 */
	public static class ViewHolder2{
		ImageView isonline;
		ImageView call;
		TextView name;
		TextView pro;
		ImageView head;
		View title;
		FrameLayout titleMargin;
		FrameLayout titleLine;
		LinearLayout callLay;
		LinearLayout sendLay;
		TextView sendLine;
	}
	
	/**
	 * Shared holder for group and public-service summary rows; isPublic records which of the two
	 * layouts the view was inflated from, since both store the same holder class.
	 */
	public static class ViewHolder3{
		public TextView group_count;
		boolean isPublic;
	}

	@Override
	public int getCount() {
		return beans.size();
	}

	/**
	 * Returns the live backing list, not a copy.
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
		// Row ids are just positions, so an id does not stay with an item when the list changes.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Object object = beans.get(position);
		View view = convertView;
		if (object instanceof DepartmentBean) {
			ViewHolder holder;
			// Reuse only a view whose tag is a ViewHolder; a recycled contact or group row has a
			// different holder and lacks these child views.
			if (view != null &&view.getTag() instanceof ViewHolder ) {
				holder = (ViewHolder) view.getTag();
			} else {
				holder = new ViewHolder();
				view = ((LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.adapter_department, null);
				holder.head = (ImageView) view.findViewById(R.id.department_image);
				holder.title_name = (TextView) view.findViewById(R.id.department_name);
				holder.details = (TextView) view.findViewById(R.id.department_number);
				holder.right_image = (ImageView) view.findViewById(R.id.img_call);
				holder.callLay1 = (LinearLayout) view.findViewById(R.id.img_call_lay);
				holder.sendLay1 = (LinearLayout) view.findViewById(R.id.img_send_lay);
				holder.sendLine1 = (TextView) view.findViewById(R.id.img_send_line);
				holder.depttitle=(TextView) view.findViewById(R.id.title_dept);
				view.setTag(holder);
			}
			DepartmentBean bean = (DepartmentBean)object;

			// The bean name is set first and then replaced by the fixed my-department label when
			// the item is a MyDepartment.
			holder.title_name.setText(bean.getName());
			if (object instanceof MyDepartment) {
				holder.title_name.setText(mContext.getResources().getString(R.string.my_department));
				holder.head.setImageResource(R.drawable.ic_my_dept);
			} else {
				holder.head.setImageResource(R.drawable.ic_company);
			}
			// Departments offer no call or message actions, so both areas are hidden on every
			// bind.
			holder.callLay1.setVisibility(View.GONE);
			holder.sendLay1.setVisibility(View.GONE);
			holder.details.setText(String.format(mContext.getString(R.string.item_contact_count), bean.getCounts()));
		}else if (object instanceof ContactBean) {
			ViewHolder2 holder;
			if (view != null &&view.getTag() instanceof ViewHolder2 ) {
				holder = (ViewHolder2) view.getTag();
			} else {
				holder = new ViewHolder2();
				view = ((LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.adapter_recent_contacts, null);
				holder.call = (ImageView) view.findViewById(R.id.recent_call);
				holder.isonline = (ImageView) view.findViewById(R.id.recent_isonline);
				holder.name = (TextView) view.findViewById(R.id.recent_name);
				holder.pro = (TextView) view.findViewById(R.id.recent_number);
				holder.head = (ImageView) view.findViewById(R.id.recent_head);
				holder.title = view.findViewById(R.id.title);
				holder.titleMargin = (FrameLayout) view.findViewById(R.id.title_margin);
				holder.titleLine = (FrameLayout) view.findViewById(R.id.title_line);
				holder.callLay = (LinearLayout) view.findViewById(R.id.recent_call_lay);
				holder.sendLay = (LinearLayout) view.findViewById(R.id.recent_send_lay);
				holder.sendLine = (TextView) view.findViewById(R.id.irecent_send_line);
				// Listeners are attached only when the view is inflated; they take the ContactBean
				// from the clicked view's tag rather than from a position, so a recycled row acts
				// on whichever contact was bound last.
				holder.sendLay.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ContactBean contactBean = (ContactBean) v.getTag();
						AwsClient.startAwsConversation(mContext, contactBean.getUserId(), contactBean.getUserName(),
								AwsConversationType.RONG_CONVERSION_PRIVATE);
				}
				});
				holder.callLay.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						final ContactBean contactBean = (ContactBean) v.getTag();
						// Chooses what to dial: with only an office number it dials that, with
						// only a mobile it dials that, otherwise it asks in a dialog. Because the
						// button is hidden when both numbers are empty, the dialog case is the one
						// where both exist. Example: mobile empty and office set dials the office
						// number directly.
						if ((contactBean.getMobile() == null || contactBean.getMobile().length() == 0) &&
								contactBean.getOfficeTel() != null && contactBean.getOfficeTel().length() > 0) {
							PermissionHintUtil.requestPerssion(contactBean.getOfficeTel(), mContext);
						} else if ((contactBean.getOfficeTel() == null || contactBean.getOfficeTel().length() == 0) &&
								contactBean.getMobile() != null && contactBean.getMobile().length() > 0) {
							PermissionHintUtil.requestPerssion(contactBean.getMobile(), mContext);
						} else {
							// Dialog items list the mobile first, so choice 0 dials the mobile and
							// choice 1 the office number.
							final String[] items = {contactBean.getMobile(), contactBean.getOfficeTel()};
							AlertDialog builder = new AlertDialog.Builder(mContext)
									.setTitle(R.string.portal_contact_call)
									.setItems(items, new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog, int which) {
											PermissionHintUtil.requestPerssion(items[which], mContext);
										}
									}).setNegativeButton(R.string.mis_permission_dialog_go_cancel, new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {

										}
									}).create();
							builder.show();
						}
					}
				});
				view.setTag(holder);
			}
			ContactBean bean = (ContactBean) object;

			// Refreshed on every bind so the listeners created at inflation see this row's current
			// contact.
			holder.call.setTag(object);
			holder.callLay.setTag(object);
			holder.sendLay.setTag(object);
			// An empty online flag or the exact string "false" shows the offline icon; any other
			// value shows online.
			if (TextUtils.isEmpty(bean.getIsOnline())) {
				holder.isonline.setImageResource(R.drawable.ic_offline);
			}  else {
				if (bean.getIsOnline().equals("false")) {
					holder.isonline.setImageResource(R.drawable.ic_offline);
				} else {
					holder.isonline.setImageResource(R.drawable.ic_online);
				}
			}
			boolean isCallVisible = false;
			// The call action appears when either phone number is non-empty.
			if ((bean.getMobile() != null && bean.getMobile().length() > 0)
				|| (bean.getOfficeTel() != null && bean.getOfficeTel().length() > 0)) {
				holder.call.setVisibility(View.VISIBLE);
				holder.callLay.setVisibility(View.VISIBLE);
				isCallVisible = true;
			} else {
				holder.call.setVisibility(View.GONE);
				holder.callLay.setVisibility(View.GONE);
				isCallVisible = false;
			}
			boolean isSendVisible = false;
			// Messaging needs a configured app key and is never offered on the signed-in user's
			// own entry.
			if (!TextUtils.isEmpty(PortalEnv.getInstance().getRongImAppKey())
					&& !PortalEnv.getInstance().getUser().getUid().equals(bean.getUserId())) {
				holder.sendLay.setVisibility(View.VISIBLE);
				isSendVisible = true;
			} else {
				holder.sendLay.setVisibility(View.GONE);
				isSendVisible = false;
			}
			// The signed-in user's own entry also loses its call action.
			if (PortalEnv.getInstance().getUser().getUid().equals(bean.getUserId())) {
				holder.callLay.setVisibility(View.GONE);
			}
			// The separator line is hidden only when both the message and call actions are marked
			// visible.
			if (isSendVisible && isCallVisible) {
				holder.sendLine.setVisibility(View.GONE);
			} else {
				holder.sendLine.setVisibility(View.VISIBLE);
			}
			// 如果是第一个
			if (bean.isFirstBean()) {
				holder.title.setVisibility(View.VISIBLE);
				holder.titleMargin.setVisibility(View.GONE);
				holder.titleLine.setVisibility(View.GONE);
			} else {
				holder.title.setVisibility(View.GONE);
				holder.titleMargin.setVisibility(View.GONE);
				holder.titleLine.setVisibility(View.GONE);
			}

			// The placeholder is set before the load so a recycled row does not keep the previous
			// contact's picture while the new one loads; the URL is also stored on the image
			// view's tag.
			String headurl = StringUtil.imageUrlFormat(bean);
			holder.head.setTag(headurl);
			holder.head.setImageResource(R.drawable.ic_new_header);
			OAImageLoader.getInstance().loadImageWithRoundFrame(mContext, headurl, holder.head);

			holder.name.setText(bean.getUserName());
			// An empty position name clears the field instead of leaving text from the row this
			// view last showed.
			if (!TextUtils.isEmpty(bean.getPositionName())) {
				holder.pro.setText(bean.getPositionName());
			} else {
				holder.pro.setText("");
			}
		}else if (object instanceof GroupBean) {
			ViewHolder3 holder;
			// A group row may reuse only a ViewHolder3 from the group layout, which is marked by
			// isPublic being false.
			if (view != null &&view.getTag() instanceof ViewHolder3 && !((ViewHolder3) view.getTag()).isPublic) {
				holder = (ViewHolder3) view.getTag();
			} else {
				holder = new ViewHolder3();
				view = ((LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.adapter_my_group, null);
				holder.group_count = (TextView) view.findViewById(R.id.group_number);
				view.setTag(holder);
			}
			holder.group_count.setText(String.format(mContext.getString(R.string.item_group_count), ((GroupBean)object).getGroupCount()));
		} else if (object instanceof PublicServiceBean) {
			ViewHolder3 holder;
			if (view != null && view.getTag() instanceof ViewHolder3 && ((ViewHolder3) view.getTag()).isPublic) {
				holder = (ViewHolder3) view.getTag();
			} else {
				holder = new ViewHolder3();
				// Marking the holder lets the reuse checks tell this public-service layout apart
				// from the group layout.
				holder.isPublic = true;
				view = ((LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.adapter_my_public, null);
				holder.group_count = (TextView) view.findViewById(R.id.group_number);
				view.setTag(holder);
			}
			// The count comes from PortalEnv, not from the PublicServiceBean item.
			holder.group_count.setText(String.format(mContext.getString(R.string.item_public_count), PortalEnv.getInstance().getPublicCount() + ""));
		}
		return view;
	}

	/**
	 * Keeps the given list object itself and triggers a redraw.
	 */
	public void setData(ArrayList<Object> beans) {
		this.beans = beans;
		notifyDataSetChanged();
	}

}
