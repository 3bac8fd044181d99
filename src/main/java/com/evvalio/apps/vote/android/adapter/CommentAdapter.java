/*
 * Binds each Reply into an inflated vote_item_comment row, putting the user name and the reply
 * text into two TextViews. There is only one view type, so viewType is ignored. Inflating with
 * attachToRoot false lets the list attach the row itself.
 */
package com.evvalio.apps.vote.android.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvalio.apps.notepad.android.adapter.BaseAdapter;
import com.evvalio.apps.vote.android.R;
import com.evvalio.apps.vote.android.bean.Reply;

/**
 * Rows of the text replies to one question: who answered, then the answer.
 */
public class CommentAdapter extends BaseAdapter<Reply, BaseAdapter.ViewHolder> {

	@Override
	public void onBindView(ViewHolder holder, Reply bean, int position) {
		((TextView) holder.findViewById(R.id.comment_user)).setText(bean.getVoteUserName());
		((TextView) holder.findViewById(R.id.comment_reply)).setText(bean.getReply());
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.vote_item_comment, parent, false));
	}
}
