/*
 * Binds each VoteBean into an inflated vote_item_vote row, with the title in one TextView and a
 * combined info line in another.
 */
package com.evvalio.apps.vote.android.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvalio.apps.notepad.android.adapter.BaseAdapter;
import com.evvalio.apps.vote.android.HomeActivity;
import com.evvalio.apps.vote.android.R;
import com.evvalio.apps.vote.android.bean.VoteBean;

/**
 * Rows of the two vote lists (not yet answered / results): title, then creator and time.
 */
public class VoteAdapter extends BaseAdapter<VoteBean, BaseAdapter.ViewHolder> {

	@Override
	public void onBindView(ViewHolder holder, VoteBean bean, int position) {
		((TextView) holder.findViewById(R.id.vote_title)).setText(bean.getVoteTitle());
		String user = bean.getCreateUserName() == null ? "" : bean.getCreateUserName();
		// A creation time of 0 is treated as unknown and left blank, as is a null creator. So a
		// null creator with time 0 shows a line of just two spaces.
		String time = bean.getCreateTime() == 0 ? "" : HomeActivity.getTimeStr(bean.getCreateTime());
		((TextView) holder.findViewById(R.id.vote_info)).setText(user + "  " + time);
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.vote_item_vote, parent, false));
	}
}
