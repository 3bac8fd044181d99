/*
 * Binds NoteBean items to rows of the non-swipe note layout, showing the title as HTML and a
 * creation time shortened relative to today, with text colors chosen by the note's sync state.
 */
package com.evvalio.apps.notepad.android.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.evvalio.apps.notepad.android.R;
import com.evvalio.apps.notepad.android.bean.NoteBean;
import com.evvalio.apps.notepad.android.util.StringUtil;

import java.util.Date;

/**
 * 列表adapter
 */
public class NoteListAdapter extends BaseAdapter<NoteBean,NoteListAdapter.ViewHolder>{
	
	private Context context;
	
	public NoteListAdapter(Context context) {
		this.context = context;
	}
	
	@Override
	public void onBindView(final ViewHolder holder, NoteBean bean, int position) {
		// Stored so click handlers on the row can find the note it currently shows.
		holder.position = position;
		holder.content.setText(Html.fromHtml(bean.getNoteTitle() == null ? "" : bean.getNoteTitle()));
		// A createTime of 0 shows 未上传 instead; that label has no space or '-', so the shortening
		// below throws and the catch leaves the label as it is.
		String date = bean.getCreateTime() == 0 ? "未上传" : StringUtil.toDateTime(bean.getCreateTime());
		if (bean.getSynchornization().equals(NoteBean.State_clash)) {
			holder.content.setTextColor(context.getResources().getColor(R.color.note_conflict));
			holder.time.setTextColor(context.getResources().getColor(R.color.note_conflict));
		} else if(bean.getSynchornization().equals(NoteBean.State_update)||bean.getSynchornization().equals(NoteBean.State_update_new_note)){
			holder.content.setTextColor(context.getResources().getColor(R.color.note_update));
			holder.time.setTextColor(context.getResources().getColor(R.color.note_update));
		}else{
			holder.content.setTextColor(context.getResources().getColor(R.color.black_75));
			holder.time.setTextColor(context.getResources().getColor(R.color.text_blue));
		}
		if (date != null) {
			try {
				// If the part before the first space equals today's date string, only the part
				// after it remains; otherwise, if the text before the first '-' matches today's,
				// everything up to that '-' is dropped; otherwise only the part before the space
				// is kept. Any exception keeps the full string.
				String[] dateTime = date.split(" ");
				String cureentDate = StringUtil.longToDate(new Date());
				if (dateTime[0].equals(cureentDate)) {
					date = dateTime[1];
				} else {
					if (cureentDate.substring(0, cureentDate.indexOf("-"))
							.equals(dateTime[0].substring(0,
									dateTime[0].indexOf("-")))) {
						date = date.substring(date.indexOf("-") + 1,
								date.length());
					} else {
						date = dateTime[0];
					}
				}
			} catch (Exception e) {
			}
		}
		holder.time.setText(date);
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.notepad_item_note_no_swipe, parent, false));
	}
	
	static class ViewHolder extends BaseAdapter.ViewHolder{
		TextView content;
		TextView time;
		Button  deleteBtn;
		int position;
		public ViewHolder(View view) {
			super(view);
			content = (TextView) this
					.findViewById(R.id.Textcontent);
			time = (TextView) this
					.findViewById(R.id.last_update_time);
			deleteBtn = (Button) this.findViewById(R.id.delete);
		}
			
	}

}
