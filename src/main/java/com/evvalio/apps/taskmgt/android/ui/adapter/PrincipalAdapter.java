/*
 * Feeds a RecyclerView with one list of people rows built from contacts, insiders or principals,
 * and each list ends in a single button row. A set method clears mItems and then calls the
 * matching append method, which fills the list only while it is empty. Each source value is
 * wrapped in a PrincipaInsiderItem that starts unchecked and is flagged as principal or contact.
 * getItemViewType reads each wrapper's stored type to choose between the member layout and the
 * end-button layout. onBindViewHolder then passes the wrapper and the shared isEdit flag to a
 * PersonViewHolder.
 */
package com.evvalio.apps.taskmgt.android.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evvalio.apps.taskmgt.android.R;
import com.evvalio.apps.taskmgt.android.model.Contact;
import com.evvalio.apps.taskmgt.android.model.InsiderPerson;
import com.evvalio.apps.taskmgt.android.model.PrincipaInsiderItem;
import com.evvalio.apps.taskmgt.android.model.PrincipalPerson;
import com.evvalio.apps.taskmgt.android.ui.adapter.holder.PersonViewHolder;
import com.evvalio.apps.taskmgt.android.util.UIUtils;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class PrincipalAdapter extends UltimateViewAdapter<RecyclerView.ViewHolder> {

	/**
	 * Row view types stored in each wrapper. Both must differ from 1, 2 and 3, because
	 * getItemViewType returns those base values and these through the same int.
	 */
	public class Type {
		public static final int TYPE_ITEM = 335;
		public static final int TYPE_BUTTON = 336;
	}

	public LayoutInflater mLayoutInflater;
	public Context mContext;
	/**
	 * Rows in display order. After an append the button row is last: three contacts give four
	 * items, with the button at index 3.
	 */
	public List<PrincipaInsiderItem> mItems;
	/**
	 * Every holder bind reads this flag. Change it through setEdit so that the visible rows are
	 * bound again.
	 */
	public boolean isEdit;

	public PrincipalAdapter(Context context) {
		mContext = context;
		mLayoutInflater = LayoutInflater.from(context);
		mItems = new ArrayList<>();
	}

	/**
	 * Wraps each contact as an unchecked, non-principal contact row and then adds the closing
	 * button row. It does nothing unless mItems is empty, so a second call keeps one copy. A null
	 * list still yields the lone button row.
	 */
	public void appendContactList(List<Contact> contactList) {
		if (mItems.size() == 0) {
			if (contactList != null) {
				for (int i = 0; i < contactList.size(); i++) {
					PrincipaInsiderItem insiderItem = new PrincipaInsiderItem();
					insiderItem.setItemType(Type.TYPE_ITEM);
					insiderItem.setContact(contactList.get(i));
					insiderItem.setIsPrincipal(false);
					insiderItem.setIsChecked(false);
					insiderItem.setIsContact(true);
					mItems.add(insiderItem);
				}
			}
			// Unlike the insider button, this button row is flagged as a contact, matching the
			// rows above it.
			PrincipaInsiderItem buttonItem = new PrincipaInsiderItem();
			buttonItem.setItemType(Type.TYPE_BUTTON);
			buttonItem.setIsPrincipal(false);
			buttonItem.setIsContact(true);
			mItems.add(buttonItem);
			notifyDataSetChanged();
		}
	}

	/**
	 * Builds the rows the same way as appendContactList, but the rows hold InsiderPerson values
	 * and are flagged as neither contact nor principal.
	 */
	public void appendInsiderList(List<InsiderPerson> insiderList) {
		if (mItems.size() == 0) {
			if (insiderList != null) {
				for (int i = 0; i < insiderList.size(); i++) {
					PrincipaInsiderItem insiderItem = new PrincipaInsiderItem();
					insiderItem.setItemType(Type.TYPE_ITEM);
					insiderItem.setInsiderPerson(insiderList.get(i));
					insiderItem.setIsPrincipal(false);
					insiderItem.setIsChecked(false);
					insiderItem.setIsContact(false);
					mItems.add(insiderItem);
				}
			}
			// This button row sets isPrincipal to false and never calls setIsContact.
			PrincipaInsiderItem buttonItem = new PrincipaInsiderItem();
			buttonItem.setItemType(Type.TYPE_BUTTON);
			buttonItem.setIsPrincipal(false);
			mItems.add(buttonItem);
			notifyDataSetChanged();
		}
	}

	/**
	 * Builds the rows the same way for principals. Here the rows and the button row are all
	 * flagged isPrincipal true, which separates this button from the insider button.
	 */
	public void appendPrincipaList(List<PrincipalPerson> principalList) {
		if (mItems.size() == 0) {
			if (principalList != null) {
				for (int i = 0; i < principalList.size(); i++) {
					PrincipaInsiderItem principaItem = new PrincipaInsiderItem();
					principaItem.setItemType(Type.TYPE_ITEM);
					principaItem.setPrincipalPerson(principalList.get(i));
					principaItem.setIsPrincipal(true);
					principaItem.setIsChecked(false);
					principaItem.setIsContact(false);
					mItems.add(principaItem);
				}
			}
			PrincipaInsiderItem buttonItem = new PrincipaInsiderItem();
			buttonItem.setItemType(Type.TYPE_BUTTON);
			buttonItem.setIsPrincipal(true);
			mItems.add(buttonItem);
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

	/**
	 * Counts the wrappers whose isChecked is true, scanning every row including the button row.
	 */
	public int getCheckedCount() {
		int count = 0;
		if (mItems != null) {
			for (PrincipaInsiderItem item : mItems) {
				if (item.isChecked()) {
					count++;
				}
			}

		}
		return count;
	}

	@Override
	public int getItemCount() {
		return super.getItemCount();
	}

	@Override
	public int getItemViewType(int position) {
		int viewType = super.getItemViewType(position);
		// 1, 2 and 3 are the base adapter's own header/footer view types
		if (viewType == 1 || viewType == 2 || viewType == 3) {
			return viewType;
		}
		// Positions outside the base types index mItems directly, so the type is whatever the
		// wrapper stored: TYPE_ITEM or TYPE_BUTTON.
		PrincipaInsiderItem item = mItems.get(position);
		return item.getItemType();
	}

	@Override
	public RecyclerView.ViewHolder getViewHolder(View view) {
		return new UltimateRecyclerviewViewHolder(view);
	}

	public void insert(PrincipaInsiderItem listItem, int position) {
		insert(mItems, listItem, position);
	}

	public void onBindHeaderViewHolder(RecyclerView.ViewHolder headerViewHolder, int position) {
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The cast to PersonViewHolder holds because onCreateViewHolderType builds that class for
		// both of this adapter's types. Base types 1 to 3 match no case here and stay unbound.
		int type = getItemViewType(position);
		switch (type) {
			case Type.TYPE_BUTTON:
				PrincipaInsiderItem mButtonItem = mItems.get(position);
				((PersonViewHolder) holder).bindItemBtn(mContext, isEdit, mButtonItem);
				break;

			case Type.TYPE_ITEM:
				PrincipaInsiderItem mItem = mItems.get(position);
				((PersonViewHolder) holder).bindItemView(mItem, mContext, isEdit);
				break;
		}
	}

	public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
		return null;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolderType(ViewGroup parent, int viewType) {
		// Base types go back to the superclass. Type 335 inflates the member row and 336 the
		// end-button row; any other type yields null.
		switch (viewType) {
			case 1:
				return super.onCreateViewHolder(parent, viewType);
			case 2:
				return super.onCreateViewHolder(parent, viewType);
			case 3:
				return super.onCreateViewHolder(parent, viewType);
			case Type.TYPE_ITEM: {
				View view = UIUtils.inflate(R.layout.task_item_member, parent);
				return new PersonViewHolder(view, viewType);
			}
			case Type.TYPE_BUTTON: {
				View view = UIUtils.inflate(R.layout.task_iitem_project_group_endbtn, parent);
				return new PersonViewHolder(view, viewType);
			}
		}
		return null;
	}

	@Override
	public long generateHeaderId(int position) {
		return 0;
	}

	public void remove(int position) {
		remove(mItems, position);
	}

	public void setContactList(List<Contact> contactList) {
		// Clearing first lets the append method's empty-list guard pass, so this replaces the rows
		// instead of being ignored.
		mItems.clear();
		appendContactList(contactList);
	}

	public void setEdit(boolean isEdit) {
		// Redraws every row, because each holder receives isEdit only when it is bound.
		this.isEdit = isEdit;
		notifyDataSetChanged();
	}

	public void setInsiderList(List<InsiderPerson> insiderList) {
		mItems.clear();
		appendInsiderList(insiderList);
	}

	public void setPrincipaList(List<PrincipalPerson> principalList) {
		mItems.clear();
		appendPrincipaList(principalList);
	}
}
