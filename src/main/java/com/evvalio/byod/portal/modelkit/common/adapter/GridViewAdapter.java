/*
 * Lays out a group's member avatars as grid cells, mixing contact entries with add and remove
 * action cells and blank fillers. setData copies the members into the internal list, moves the
 * manager to the front, caps the member count, and appends the action cells. It then pads with
 * EmptyMember items so the cell count is a multiple of four. getView uses one holder for every
 * cell and switches its sections by item type. setManagerId must be called before setData, because
 * both the manager ordering and the manager tag read it.
 */
package com.evvalio.byod.portal.modelkit.common.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvalio.byod.portal.modelkit.R;
import com.evvalio.byod.portal.modelkit.common.model.AddMember;
import com.evvalio.byod.portal.modelkit.common.util.OAImageLoader;
import com.evvalio.byod.portal.modellib.model.EmptyMember;
import com.evvalio.byod.portal.modellib.model.RemoveMember;
import com.evvalio.byod.portal.util.StringUtil;
import com.evvalio.modules.choosepersonmodule.model.ContactBean;

import java.util.ArrayList;

public class GridViewAdapter extends android.widget.BaseAdapter {
	private ArrayList<Object> heads = new ArrayList<Object>();
	private Context mContext;
	/**
	 * The same add and remove markers are appended on every setData call; getView only tests their
	 * type.
	 */
	private AddMember add = new AddMember();
	private RemoveMember remove = new RemoveMember();
	/**
	 * User id of the group manager; when empty, no member is moved to the front and the manager
	 * tag is left as it was.
	 */
	private String managerId;
	
	public GridViewAdapter(Context context) {
		this.mContext = context;
	}
	
	public static class ViewHolder{
		public TextView tagText;			// 是否管理员
		public LinearLayout headLayout;	// 头像布局
		public ImageView headView;		// 头像
		public TextView nameText;			// 姓名
		public LinearLayout editLayout;	// 编辑布局
		public ImageView editView;		// 编辑的图片
		public LinearLayout emptyView;		// 空白占位布局
	}
	
	@Override
	public int getCount() {
		return heads.size();
	}

	public ArrayList<Object> getHeads() {
		return heads;
	}
	
	@Override
	public Object getItem(int position) {
		return heads.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public String getManagerId() {
		return managerId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view = convertView;
		// Every cell uses the same layout and holder, so any convertView can be reused; each
		// branch below sets its sections' visibility to undo the previous cell's state.
		if (view == null) {
			view = ((LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_group_member, null);
			holder = new ViewHolder();
			holder.headLayout = (LinearLayout) view.findViewById(R.id.head_lay);
			holder.tagText = (TextView) view.findViewById(R.id.headtag);
			holder.headView = (ImageView) view.findViewById(R.id.head_member);
			holder.nameText = (TextView) view.findViewById(R.id.group_name);
			holder.editLayout = (LinearLayout) view.findViewById(R.id.btn_lay);
			holder.editView = (ImageView) view.findViewById(R.id.edit_member);
			holder.emptyView = (LinearLayout) view.findViewById(R.id.empty_lay);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		Object object = heads.get(position);
		// Member cells use the choose-person module's ContactBean; the tag label is shown only on
		// the manager's cell.
		if(object instanceof ContactBean){
			holder.emptyView.setVisibility(View.GONE);
			holder.editLayout.setVisibility(View.GONE);
			holder.headLayout.setVisibility(View.VISIBLE);
			ContactBean bean = (ContactBean) object;
			String headUrl = StringUtil.imageUrlFormat(bean);
			OAImageLoader.getInstance().displayRoundImage(mContext, headUrl, holder.headView);
			if (!TextUtils.isEmpty(managerId)) {
				if (bean.getUserId().equals(managerId)) {
					holder.tagText.setVisibility(View.VISIBLE);
				} else {
					holder.tagText.setVisibility(View.INVISIBLE);
				}
			}
			holder.nameText.setText(bean.getUserName());
		}else if(object instanceof AddMember){
			holder.tagText.setVisibility(View.INVISIBLE);
			holder.emptyView.setVisibility(View.GONE);
			holder.headLayout.setVisibility(View.GONE);
			holder.editView.setImageResource(R.drawable.group_member_add_icon);
			holder.editLayout.setVisibility(View.VISIBLE);
		}else if(object instanceof RemoveMember){
			holder.tagText.setVisibility(View.INVISIBLE);
			holder.emptyView.setVisibility(View.GONE);
			holder.headLayout.setVisibility(View.GONE);
			holder.editView.setImageResource(R.drawable.group_member_del_icon);
			holder.editLayout.setVisibility(View.VISIBLE);
		} else if(object instanceof EmptyMember){
			holder.tagText.setVisibility(View.INVISIBLE);
			holder.headLayout.setVisibility(View.GONE);
			holder.editLayout.setVisibility(View.GONE);
			holder.emptyView.setVisibility(View.VISIBLE);
		}
		return view;
	}

	/**
	 * With noFirstManager true at most 10 members are kept, plus add and remove cells; with false
	 * at most 11 are kept, plus the add cell, so a full list fills 12 cells either way.
	 */
	public void setData(ArrayList<Object> data, boolean noFirstManager) {
		this.heads.clear();
		this.heads.addAll(data);

		//把管理员排到第一个
		if (!TextUtils.isEmpty(managerId)) {
			ContactBean managerBean = null;
			int index = -1;
			// Only the first contact whose id matches the manager is moved to index 0, and the
			// list size stays the same.
			for (int i = 0; i < heads.size(); i++) {
				Object headObject = heads.get(i);
				if (headObject instanceof ContactBean && ((ContactBean) headObject).getUserId().equals(managerId)) {
					managerBean = (ContactBean) headObject;
					index = i;
					break;
				}
			}
			if (index >= 0 && managerBean != null) {
				heads.remove(index);
				heads.add(0, managerBean);
			}
		}

		// With no members the grid holds just the add cell, which the padding below grows to 4
		// cells.
		if(heads == null || heads.size() <= 0){
			heads.add(add);
		} else {
			// Trimming uses data.size(), which equals heads.size() here because the manager move
			// keeps the count. Example: 15 members with noFirstManager removes indices 14 down to
			// 10, leaving 10, and the add and remove cells then make 12.
			int headdatasize = data.size();
			if (noFirstManager) {
				if (headdatasize > 10) {
					for (int i = headdatasize - 1; i > 9; i--) {
						heads.remove(i);
					}
				}
				heads.add(add);
				heads.add(remove);
			} else {
				if (headdatasize > 11) {
					for (int i = headdatasize - 1; i > 10; i--) {
						heads.remove(i);
					}
				}
				heads.add(add);
			}
		}
		// Pads to the next multiple of four: 6 cells gives 4 - 6 % 4 = 2 empty cells, making 8.
		if(heads.size() % 4 != 0)
		{
			int i = 4 - heads.size() % 4;
			for (int j = 0; j < i; j++)
			{
				heads.add(new EmptyMember());
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * Replaces the list reference without notifying the view and without adding action or filler
	 * cells.
	 */
	public void setHeads(ArrayList<Object> heads) {
		this.heads = heads;
	}

	public void setManagerId(String managerId) {
		this.managerId = managerId;
	}
	
}
