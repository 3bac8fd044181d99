/*
 * Renders task detail entries as history rows. It lets ArrayAdapter inflate or recycle
 * item_form_history and caches seven child views in a tag holder. Each bind loads an avatar from a
 * URL built from two of the entry's fields, fills the text views, and hides the comment view when
 * its value is null.
 */
package com.evvalio.apps.processcenter.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvalio.apps.processcenter.android.IdRes;
import com.evvalio.apps.processcenter.android.LayoutIds;
import com.evvalio.apps.processcenter.android.model.TaskDetail;
import com.evvalio.apps.processcenter.android.util.AvatarLoader;
import com.evvalio.apps.processcenter.android.util.UrlUtil;

public class FormHistoryAdapter extends ArrayAdapter<TaskDetail> {

	/**
	 * One holder per inflated row, stored in the view's tag so recycled rows skip the lookups.
	 */
	private static class FormHistoryViewHolder {
		ImageView avatar;
		TextView userView;
		TextView departmentView;
		TextView nodeNameView;
		TextView actionView;
		TextView commentView;
		TextView timeView;
	}

	public FormHistoryAdapter(Context context) {
		super(context, LayoutIds.item_form_history, IdRes.lblNodeName);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates item_form_history when needed and sets lblNodeName to the entry's toString
		// before nodeNameView overwrites it below.
		View view = super.getView(position, convertView, parent);

		FormHistoryViewHolder holder = (FormHistoryViewHolder) view.getTag();

		if (holder == null) {
			holder = new FormHistoryViewHolder();
			holder.avatar = (ImageView) view.findViewById(IdRes.imgUser);
			holder.userView = (TextView) view.findViewById(IdRes.lblUser);
			holder.departmentView = (TextView) view.findViewById(IdRes.lblUserDepartment);
			holder.nodeNameView = (TextView) view.findViewById(IdRes.lblNodeName);
			holder.actionView = (TextView) view.findViewById(IdRes.lblAction);
			holder.commentView = (TextView) view.findViewById(IdRes.lblComment);
			holder.timeView = (TextView) view.findViewById(IdRes.lblTime);
			view.setTag(holder);
		}

		TaskDetail item = getItem(position);
		// The photo URL is built from the entry's summary and start time.
		String photoUrl = UrlUtil.resolvePhotoUrl(item.getSummary(), item.getStartTime());
		AvatarLoader.getInstance().loadAvatar(getContext(), photoUrl, holder.avatar);
		holder.userView.setText(item.getTitle());
		holder.departmentView.setText(item.getEndTime());
		holder.nodeNameView.setText(item.getAuthor());
		holder.actionView.setText(item.getDepartment());
		// Visibility is set in both branches because a recycled row may still carry the state of
		// its previous entry; GONE also removes the space the comment would take.
		if (item.getPosition() != null) {
			holder.commentView.setVisibility(View.VISIBLE);
			holder.commentView.setText(item.getPosition());
		} else {
			holder.commentView.setVisibility(View.GONE);
		}
		holder.timeView.setText(item.getEmail());

		return view;
	}
}
