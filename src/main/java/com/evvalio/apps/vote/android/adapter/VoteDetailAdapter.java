/*
 * Answers are written back into the beans as the user acts, not read from the views later. Tick
 * state goes into each QuestionOption and typed text into the Question's comment. Rows are
 * recycled, so every bind rebuilds the option views and rebinds the text box.
 */
package com.evvalio.apps.vote.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvalio.apps.notepad.android.adapter.BaseAdapter;
import com.evvalio.apps.vote.android.PhotoActivity;
import com.evvalio.apps.vote.android.R;
import com.evvalio.apps.vote.android.bean.Question;
import com.evvalio.apps.vote.android.bean.QuestionOption;
import com.evvalio.apps.vote.android.bean.VoteDetailAdapterBean;

/**
 * The questions of a vote to answer: one check box per option (a question whose maximum is 1
 * keeps only one ticked), or a text box for a text question (optionType "3"); an option with a
 * picture opens it in PhotoActivity.
 */
public class VoteDetailAdapter extends BaseAdapter<VoteDetailAdapterBean, VoteDetailAdapter.Holder> {

	/**
	 * bound is the text question that the row's comment box writes to, or null while the row shows
	 * options.
	 */
	static class Holder extends BaseAdapter.ViewHolder {
		TextView question;
		LinearLayout options;
		EditText comment;
		Question bound;

		Holder(View view) {
			super(view);
			question = (TextView) view.findViewById(R.id.vote_question);
			options = (LinearLayout) view.findViewById(R.id.vote_options);
			comment = (EditText) view.findViewById(R.id.vote_comment);
			// Added once per holder, not once per bind, so recycling never stacks watchers; it
			// writes to whichever question is bound at that moment.
			comment.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					if (bound != null) {
						bound.setComment(s.toString());
					}
				}
			});
		}
	}

	@Override
	public void onBindView(Holder holder, final VoteDetailAdapterBean bean, int position) {
		final Question q = bean.getQuestion();
		// Cleared first because setText below fires the watcher; if the old question were still
		// bound, the new question's text would overwrite the old question's comment.
		holder.bound = null;
		holder.question.setText((position + 1) + ". " + q.getQuestion());
		holder.options.removeAllViews();
		if ("3".equals(q.getOptionType())) {
			holder.comment.setVisibility(View.VISIBLE);
			holder.comment.setText(q.getComment());
			// Bound only after the text is filled in, so the fill itself is not recorded as an
			// edit.
			holder.bound = q;
			return;
		}
		holder.comment.setVisibility(View.GONE);
		final Context context = holder.options.getContext();
		for (final QuestionOption option : bean.getOption()) {
			CheckBox box = new CheckBox(context);
			box.setText(option.getDescription());
			box.setChecked(option.isChecked());
			box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// Single choice: ticking B while A is ticked clears every option and marks B,
					// then rebinds so A's box shows unticked. Unticking, or any other maximum,
					// only records this one box.
					if (isChecked && "1".equals(q.getPostMaxNumber())) {
						for (QuestionOption other : bean.getOption()) {
							other.setChecked(false);
						}
						option.setChecked(true);
						notifyDataSetChanged();
					} else {
						option.setChecked(isChecked);
					}
				}
			});
			holder.options.addView(box);
			// The link text is the image value itself; tapping it opens that value through the
			// row's context.
			if (!TextUtils.isEmpty(option.getVoteImage())) {
				TextView picture = new TextView(context);
				picture.setText(option.getVoteImage());
				picture.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, PhotoActivity.class);
						intent.putExtra(PhotoActivity.TAG_URL, option.getVoteImage());
						context.startActivity(intent);
					}
				});
				holder.options.addView(picture);
			}
		}
	}

	@Override
	public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.vote_item_question, parent, false));
	}
}
