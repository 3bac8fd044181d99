/*
 * Builds a flat RecyclerView list of member rows grouped by their relation to the user: self,
 * followed users, department and leaders. appendList reads fixed keys from the map, wraps each
 * list it finds in a MemberTypes, and getMemberItemList turns each group into an optional title
 * row followed by one row per member. appendList only builds when mItems is empty, which is why
 * setList clears first. getItemViewType returns each MemberItem's HolderType code, and that code
 * selects the layout in onCreateViewHolderType and the bind method in onBindViewHolder.
 */
package com.evvalio.apps.calendar.android.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evvalio.apps.calendar.android.R;
import com.evvalio.apps.calendar.android.model.Member;
import com.evvalio.apps.calendar.android.model.MemberItem;
import com.evvalio.apps.calendar.android.model.MemberType;
import com.evvalio.apps.calendar.android.model.MemberTypes;
import com.evvalio.apps.calendar.android.ui.adapter.holder.HolderType;
import com.evvalio.apps.calendar.android.ui.adapter.holder.MemberItemViewHolder;
import com.evvalio.apps.calendar.android.util.UIUtils;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 
 * 按成员分类显示的Adapter
 * 
 */
public class MemberTypesAdapter extends UltimateViewAdapter<RecyclerView.ViewHolder> {



	public List<MemberItem> mItems;

	public Context mContext;

	public LayoutInflater mLayoutInflater;

	public boolean isManager = false;


	public MemberTypesAdapter(Context context) {
		this.mContext = context;

		mLayoutInflater = LayoutInflater.from(context);
		mItems = new ArrayList<MemberItem>();
	}

	public void appendList(HashMap<String, List<Member>> memberHash) {
		// When the list already has rows nothing is added or notified, so a second call without
		// clearing is ignored.
		int length = mItems.size();
		// Groups are collected in the order me, concernedUserList, departUserList, leaderList,
		// which fixes their order on screen; a missing key skips its group.
		List<MemberTypes> listTypes = new ArrayList<>();
		if (length == 0) {
			// 获取数据
			if (memberHash.containsKey("me")) {
				MemberTypes typeSelf = new MemberTypes();
				typeSelf.setType(MemberType.TYPE_MYSELF);
				typeSelf.setMs(memberHash.get("me"));
				listTypes.add(typeSelf);
			}
			if (memberHash.containsKey("concernedUserList")) {
				MemberTypes typeSelf = new MemberTypes();
				typeSelf.setType(MemberType.TYPE_MYFOCUS);
				typeSelf.setMs(memberHash.get("concernedUserList"));
				listTypes.add(typeSelf);
			}
			if (memberHash.containsKey("departUserList")) {
				MemberTypes typeSelf = new MemberTypes();
				typeSelf.setType(MemberType.TYPE_MYDEPT);
				typeSelf.setMs(memberHash.get("departUserList"));
				listTypes.add(typeSelf);
			}
			if (memberHash.containsKey("leaderList")) {
				MemberTypes typeSelf = new MemberTypes();
				typeSelf.setType(MemberType.TYPE_MYLEADER);
				typeSelf.setMs(memberHash.get("leaderList"));
				listTypes.add(typeSelf);
			}

			// Example: "me" with 1 member and departUserList with 3 members give 1 self row, then
			// a department title plus 3 member rows, 5 rows in all.
			for (int i = 0; i < listTypes.size(); i++) {
				List<MemberItem> list = getMemberItemList(listTypes.get(i));
				mItems.addAll(list);
			}

			notifyDataSetChanged();
		}
	}

	public void clear() {
		clear(mItems);
	}

	@Override
	public int getAdapterItemCount() {
		return mItems.size();
	}

	@Override
	public long generateHeaderId(int position) {
		return 0;
	}

	// TYPE_MEMBER_TYPE: 分类标题项, TYPE_MEMBER_MEMBER: 成员项
	private List<MemberItem> getMemberItemList(MemberTypes type) {
		// The title row depends on the group: the self group never gets one, the followed group
		// always gets one even when it has no members, and the other groups get one only when they
		// have members.
		List<MemberItem> list = new ArrayList<>();
		MemberItem titleItem = new MemberItem();
		titleItem.setType(HolderType.TYPE_MEMBER_TYPE);
		titleItem.setMemberType(type.getType());
		List<Member> membersList = null ;
		// A null or empty member list leaves membersList null and records a count of 0 on the
		// title.
		if (type.getMs() != null && type.getMs().size() > 0) {
			membersList = type.getMs();
			titleItem.setMemberCount(membersList.size());
		} else {
			titleItem.setMemberCount(0);
		}

		if (type.getType() == MemberType.TYPE_MYSELF) {
			if (membersList != null && membersList.size()>0) {
				for (int i = 0; i < membersList.size(); i++) {
					MemberItem item = new MemberItem();
					item.setType(HolderType.TYPE_MEMBER_MEMBER);
					item.setMemberType(type.getType());
					item.setMember(membersList.get(i));
					list.add(item);
				}
			}
		} else if(type.getType() == MemberType.TYPE_MYFOCUS){
			// The title is added before the emptiness check, so an empty followed group still
			// shows its header with a count of 0.
			list.add(titleItem);
			if (membersList != null && membersList.size()>0) {
				for (int i = 0; i < membersList.size(); i++) {
					MemberItem item = new MemberItem();
					item.setType(HolderType.TYPE_MEMBER_MEMBER);
					item.setMemberType(type.getType());
					item.setMember(membersList.get(i));
					list.add(item);
				}
			}
		} else {
			if (membersList != null && membersList.size()>0) {
				list.add(titleItem);
				for (int i = 0; i < membersList.size(); i++) {
					MemberItem item = new MemberItem();
					item.setType(HolderType.TYPE_MEMBER_MEMBER);
					item.setMemberType(type.getType());
					item.setMember(membersList.get(i));
					list.add(item);
				}
			}
		}

		return list;
	}

	@Override
	public int getItemCount() {
		return super.getItemCount();
	}

	@Override
	public int getItemViewType(int position) {
		int type = super.getItemViewType(position);
		// 1, 2 and 3 are the base adapter's own view types
		if (type == 2 || type == 1 || type == 3) {
			return type;
		}

		// Positions index mItems directly, so any row the base adapter does not claim must exist
		// in mItems.
		return mItems.get(position).getType();
	}

	@Override
	public RecyclerView.ViewHolder getViewHolder(View view) {
		return new UltimateRecyclerviewViewHolder(view);
	}

	public void insert(MemberItem object, int position) {
		insert(mItems, object, position);
	}

	public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
	}

	public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
		return null;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		int type = getItemViewType(position);
		switch (type) {
			// TYPE_MARGIN rows have nothing to bind.
			case HolderType.TYPE_MARGIN:{
				break;
			}
			case HolderType.TYPE_MEMBER_TYPE: {
				MemberItem memberItem = mItems.get(position);
				((MemberItemViewHolder)holder).bindTypeItemView(memberItem, mContext);
				break;
			}
			case HolderType.TYPE_MEMBER_MEMBER: {
				MemberItem memberItem = mItems.get(position);
				((MemberItemViewHolder)holder).bindMemberItemView(MemberTypesAdapter.this, memberItem, mContext);
				break;
			}
			default:
				break;
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolderType(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder holder;
		switch (viewType){
			// Codes 1 to 3 are passed back to the base adapter so its own rows still get holders.
			case 1: {
				holder = super.onCreateViewHolder(parent, viewType);
				break;
			}
			case 2:{
				holder = super.onCreateViewHolder(parent, viewType);
				break;
			}
			case 3:{
				holder = super.onCreateViewHolder(parent, viewType);
				break;
			}
			case HolderType.TYPE_MEMBER_TYPE:{
				View view = UIUtils.inflate(R.layout.item_member_type, parent);
				holder = new MemberItemViewHolder(view, viewType);
				break;
			}
			case HolderType.TYPE_MEMBER_MEMBER:{
				View view = UIUtils.inflate(R.layout.item_member, parent);
				holder = new MemberItemViewHolder(view, viewType);
				break;
			}
			// TYPE_MEMBER_END has a layout here, but getMemberItemList never produces it.
			case HolderType.TYPE_MEMBER_END:{
				View view = UIUtils.inflate(R.layout.item_member_end, parent);
				holder = new MemberItemViewHolder(view, viewType);
				break;
			}
			default: {
				holder = null;
				break;
			}
		}
		return holder;
	}

	public void remove(int position) {
		remove(mItems, position);
	}


	/**
	 * Clearing first lets appendList pass its empty-list check, so the rows are rebuilt from the
	 * new map.
	 */
	public void setList(HashMap<String, List<Member>> memberHash) {
		if (!mItems.isEmpty()) {
			mItems.clear();
		}
		appendList(memberHash);
	}

	public void setManager(boolean isManager) {
		this.isManager = isManager;
	}

}
