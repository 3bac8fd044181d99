/*
 * Lays out operation entries in a grid, each cell showing a name and an icon chosen from the
 * entry's type and key. Transact and other entries show the value of getTransactUrl or
 * getOperateUrl and hide the sign image. Fixed entries show their button name and keep the sign's
 * space while it is invisible. getMenuIcon picks icons by matching keys against parallel arrays by
 * index and falls back to the first menu icon when nothing matches.
 */
package com.evvalio.apps.processcenter.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalio.apps.processcenter.android.DrawableIds;
import com.evvalio.apps.processcenter.android.IdRes;
import com.evvalio.apps.processcenter.android.LayoutIds;
import com.evvalio.apps.processcenter.android.model.OperateModel;
import com.evvalio.apps.processcenter.android.model.OtherOperateModel;
import com.evvalio.apps.processcenter.android.model.TransactOperateModel;

import java.util.List;

public class OperateModelAdapter extends BaseAdapter {
	private Context context;
	private List<OperateModel> models;
	private LayoutInflater inflater;

	/**
	 * Parallel to actionKeys: the icon at index i belongs to the key at index i, so both arrays
	 * must keep the same order and a length of ten.
	 */
	int[] menuIcons = new int[] { DrawableIds.menu_transact, DrawableIds.menu_save, DrawableIds.menu_communication,
			DrawableIds.menu_accept_transact, DrawableIds.menu_special_transact, DrawableIds.menu_over,
			DrawableIds.menu_delegation, DrawableIds.menu_over, DrawableIds.menu_circulated, DrawableIds.menu_del };

	String[] actionKeys = new String[] { "BTN_TRANSACT", "BTN_SAVE", "BTN_ADHOC_TASK", "BTN_RECEIVE_TRANSACT",
			"BTN_TRANSACTION_URGE", "BTN_ADHOC_TASK_OK", "BTN_DELEGATE_TASK", "BTN_MODIFY_OK", "BTN_CIRCULATED", "BTN_DEL_TASK" };

	/**
	 * Parallel to otherIcons: an other entry whose operate name is "2" gets otherIcons[2].
	 */
	String[] operateTypes = new String[] { "0", "1", "2", "3" };
	int[] otherIcons = new int[] { DrawableIds.menu_review, DrawableIds.menu_countersign, DrawableIds.menu_add, DrawableIds.menu_synergy };

	public OperateModelAdapter(Context context, List<OperateModel> models) {
		this.context = context;
		this.models = models;
		// The inflater is fetched once from the context and reused for every new cell.
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the grid asks for no cells and getView is never reached
		// with a null list.
		return models == null ? 0 : models.size();
	}

	@Override
	public Object getItem(int position) {
		if (models != null) {
			return models.get(position);
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OperateModel snippet = models.get(position);
		OperateGridViewHolder holder;
		// A recycled cell already carries its holder in the tag; only a new cell is inflated and
		// has its children looked up.
		if (convertView != null) {
			holder = (OperateGridViewHolder) convertView.getTag();
		} else {
			convertView = inflater.inflate(LayoutIds.menu_dialog_gridi_item, null);
			holder = new OperateGridViewHolder();
			holder.nameView = (TextView) convertView.findViewById(IdRes.item_name);
			holder.iconView = (ImageView) convertView.findViewById(IdRes.item_icon);
			holder.signView = (ImageView) convertView.findViewById(IdRes.item_sign);
			holder.layout = (RelativeLayout) convertView.findViewById(IdRes.grid_item_layout);
			convertView.setTag(holder);
		}
		// Refreshed on every bind because a recycled cell may now stand at a different position.
		holder.layout.setTag(position);

		if (snippet instanceof TransactOperateModel) {
			// 转办项
			holder.signView.setVisibility(View.GONE);
			TransactOperateModel transaction = (TransactOperateModel) snippet;
			holder.nameView.setText(transaction.getTransactUrl());
		} else if (snippet instanceof OtherOperateModel) {
			// 其他项
			holder.signView.setVisibility(View.GONE);
			OtherOperateModel other = (OtherOperateModel) snippet;
			holder.nameView.setText(other.getOperateUrl());
		} else {
			// 固定项
			holder.signView.setVisibility(View.INVISIBLE);
			holder.nameView.setText(snippet.getButtonName());
		}

		// 图标
		holder.iconView.setImageResource(getMenuIcon(snippet));

		return convertView;
	}

	private int getMenuIcon(OperateModel operateModel) {
		// -1 marks no match; it is replaced by menuIcons[0] before returning.
		int iconId = -1;
		// Transact entries set no icon here, so they end with the default menuIcons[0].
		if (operateModel instanceof TransactOperateModel) {
			// 转办项
			TransactOperateModel transaction = (TransactOperateModel) operateModel;
		} else if (operateModel instanceof OtherOperateModel) {
			// 其他项
			OtherOperateModel operate = (OtherOperateModel) operateModel;
			// Compared against operateTypes in order; for example "3" matches index 3 and yields
			// otherIcons[3].
			String operateName = operate.getOperateName();
			if (operateName.equals(operateTypes[0])) {
				iconId = otherIcons[0];
			} else if (operateName.equals(operateTypes[1])) {
				iconId = otherIcons[1];
			} else if (operateName.equals(operateTypes[2])) {
				iconId = otherIcons[2];
			} else if (operateName.equals(operateTypes[3])) {
				iconId = otherIcons[3];
			}
		} else {
			// 固定项
			String operateName = operateModel.getButtonKey();
			// The button key picks the icon at the same index: "BTN_SAVE" is actionKeys[1] and
			// yields menuIcons[1], while an unknown key leaves -1.
			if (operateName.equals(actionKeys[0])) {
				iconId = menuIcons[0];
			} else if (operateName.equals(actionKeys[1])) {
				iconId = menuIcons[1];
			} else if (operateName.equals(actionKeys[2])) {
				iconId = menuIcons[2];
			} else if (operateName.equals(actionKeys[3])) {
				iconId = menuIcons[3];
			} else if (operateName.equals(actionKeys[4])) {
				iconId = menuIcons[4];
			} else if (operateName.equals(actionKeys[5])) {
				iconId = menuIcons[5];
			} else if (operateName.equals(actionKeys[6])) {
				iconId = menuIcons[6];
			} else if (operateName.equals(actionKeys[7])) {
				iconId = menuIcons[7];
			} else if (operateName.equals(actionKeys[8])) {
				iconId = menuIcons[8];
			} else if (operateName.equals(actionKeys[9])) {
				iconId = menuIcons[9];
			}
		}
		// Any entry without a match, including every transact entry, falls back to the first menu
		// icon.
		if (iconId == -1) {
			iconId = menuIcons[0];
		}
		return iconId;
	}

	/**
	 * Stored in each cell's tag; its layout view is also tagged with the cell's position on every
	 * bind.
	 */
	static class OperateGridViewHolder {
		TextView nameView;
		ImageView iconView;
		ImageView signView;
		RelativeLayout layout;
	}
}
