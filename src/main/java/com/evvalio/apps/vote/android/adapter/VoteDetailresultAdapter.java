/*
 * Shares VoteDetailAdapter.Holder and its row layout. A holder created here never has a bound
 * question, so its comment watcher writes nothing back. Counts arrive as strings and are parsed on
 * each bind. Option rows are rebuilt every time because holders are reused.
 */
package com.evvalio.apps.vote.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvalio.apps.notepad.android.adapter.BaseAdapter;
import com.evvalio.apps.vote.android.R;
import com.evvalio.apps.vote.android.VoteTextCommentActivity;
import com.evvalio.apps.vote.android.bean.Question;
import com.evvalio.apps.vote.android.bean.QuestionOption;
import com.evvalio.apps.vote.android.bean.Reply;
import com.evvalio.apps.vote.android.bean.VoteDetailAdapterBean;

/**
 * Results of a vote: per option its count and share of the question's votes; for a text
 * question (optionType "3") the replies received, with a link to all of them
 * (VoteTextCommentActivity, extra "qid").
 */
public class VoteDetailresultAdapter extends BaseAdapter<VoteDetailAdapterBean, VoteDetailAdapter.Holder> {

	@Override
	public void onBindView(VoteDetailAdapter.Holder holder, VoteDetailAdapterBean bean, int position) {
		final Question q = bean.getQuestion();
		final Context context = holder.options.getContext();
		holder.question.setText((position + 1) + ". " + q.getQuestion());
		holder.options.removeAllViews();
		TextView more = (TextView) holder.findViewById(R.id.vote_more_replys);
		// Hidden on every bind because a reused row may still show it from an earlier text
		// question.
		more.setVisibility(View.GONE);
		if ("3".equals(q.getOptionType())) {
			// With no replies the list stays empty, but the link is still shown.
			if (bean.getReplys() != null && bean.getReplys().getReplys() != null) {
				for (Reply reply : bean.getReplys().getReplys()) {
					TextView row = new TextView(context);
					row.setText(reply.getVoteUserName() + "：" + reply.getReply());
					holder.options.addView(row);
				}
			}
			more.setVisibility(View.VISIBLE);
			more.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, VoteTextCommentActivity.class);
					intent.putExtra("qid", q.getId());
					context.startActivity(intent);
				}
			});
			return;
		}
		int total = toInt(q.getVoteCount());
		for (QuestionOption option : bean.getOption()) {
			int count = toInt(option.getVoteCount());
			// Rounded share of the question total: 3 of 7 gives 42.857, shown as 43. A total of 0
			// shows 0% instead of dividing by zero. The shares need not sum to 100; three options
			// with 1 vote each out of 3 show 33 each.
			int percent = total == 0 ? 0 : Math.round(count * 100f / total);
			TextView row = new TextView(context);
			row.setText(option.getDescription() + "   " + count + "票 (" + percent + "%)");
			holder.options.addView(row);
		}
	}

	/**
	 * Null or empty reads as 0; any other non-numeric text throws NumberFormatException.
	 */
	private static int toInt(String s) {
		return TextUtils.isEmpty(s) ? 0 : Integer.parseInt(s);
	}

	@Override
	public VoteDetailAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new VoteDetailAdapter.Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.vote_item_question, parent, false));
	}
}
