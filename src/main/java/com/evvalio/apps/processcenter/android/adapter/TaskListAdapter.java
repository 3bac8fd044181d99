package com.evvalio.apps.processcenter.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalio.apps.processcenter.android.ColorRes;
import com.evvalio.apps.processcenter.android.DrawableRes;
import com.evvalio.apps.processcenter.android.IdRes;
import com.evvalio.apps.processcenter.android.LayoutIds;
import com.evvalio.apps.processcenter.android.MainTabActivity;
import com.evvalio.apps.processcenter.android.model.Task;
import com.evvalio.apps.processcenter.android.model.TodoTask;
import com.evvalio.apps.processcenter.android.util.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class TaskListAdapter extends ArrayAdapter<Task> {

	/**
	 * Keyed by process name, so two tasks sharing a name count as one selection.
	 */
	private Map<String, TodoTask> selectedTasks = new HashMap<String, TodoTask>();
	private boolean selectionMode = false;
	private Context context;
	/**
	 * Stays null until setSelectionMode or toggleTask first runs; getTasks returns this list
	 * itself, not a copy.
	 */
	private ArrayList<TodoTask> tasks;

	public ArrayList<TodoTask> getTasks() {
		return tasks;
	}

	public boolean isSelectionMode() {
		return selectionMode;
	}

	public TaskListAdapter(Context context) {
		super(context, LayoutIds.item_task1, IdRes.lblTitle);
		this.context = context;
	}

	public View getView(int pos, View convertView, ViewGroup parent) {

		View view = super.getView(pos, convertView, parent);
		ViewHolder holder = (ViewHolder) view.getTag();

		// Recycled rows already carry their holder, so the lookups run once per row view.
		if (holder == null) {

			holder = new ViewHolder();
			holder.layout = (RelativeLayout) view
					.findViewById(IdRes.task_item_lay);
			holder.checkBox = (CheckBox) view.findViewById(IdRes.checkbox);
			holder.iconLeft = (ImageView) view.findViewById(IdRes.icon_left);
			holder.title = (TextView) view.findViewById(IdRes.lblTitle);
			holder.owner = (TextView) view.findViewById(IdRes.lblTaskOwner);
			holder.date = (TextView) view.findViewById(IdRes.lblDate);
			holder.icons = (LinearLayout) view.findViewById(IdRes.icons);
			holder.icon1 = (ImageView) view.findViewById(IdRes.item_icon1);
			holder.icon2 = (ImageView) view.findViewById(IdRes.item_icon2);
			holder.icon3 = (ImageView) view.findViewById(IdRes.item_icon3);
			holder.icon4 = (ImageView) view.findViewById(IdRes.item_icon4);
			holder.icon5 = (ImageView) view.findViewById(IdRes.item_icon5);
			holder.icon6 = (ImageView) view.findViewById(IdRes.item_icon6);
			view.setTag(holder);
		}

		Task task = getItem(pos);

		if(!TextUtils.isEmpty(task.getTitle())){
			holder.title.setText(task.getTitle());
		}else{
			holder.title.setText("");
		}
		// The view named owner is filled with getPriority.
		holder.owner.setText(task.getPriority());

		// The due date is used only when the owner name is exactly "2" and a due date is present;
		// every other case, including an empty owner name, shows the create time.
		if (!TextUtils.isEmpty(task.getOwnerName())) {
			if (task.getOwnerName().equals("2")) {

				if(TextUtils.isEmpty(task.getDueDate())){
					holder.date.setText(formatDate(task.getCreateTime()));
				}else{
					holder.date.setText(formatDate(task.getDueDate()));
				}
			} else {
				holder.date.setText(formatDate(task.getCreateTime()));
			}
		}else {
			holder.date.setText(formatDate(task.getCreateTime()));
		}
		
		// Reset first, since a recycled row may still show icons from a longer attachment list.
		hideIcons(holder);

		if (task.getAttachments() != null && task.getAttachments().length > 0) {

			String[] icons = task.getAttachments();
			System.out.println(icons.toString());
			// Slot i+1 shows attachment length-1-i, so the array appears reversed; with 8
			// attachments, slots 1 to 6 show indexes 7 down to 2, and indexes 0 and 1 are not
			// shown.
			for (int i = 0; i < icons.length; i++) {

				if (i == 0) {
					holder.icon1.setVisibility(View.VISIBLE);
					ImageLoaderHelper.getInstance().displayImage2(context,
							icons[icons.length - 1], holder.icon1);
				} else if (i == 1) {
					holder.icon2.setVisibility(View.VISIBLE);
					ImageLoaderHelper.getInstance().displayImage2(context,
							icons[icons.length - 2], holder.icon2);
				} else if (i == 2) {
					holder.icon3.setVisibility(View.VISIBLE);
					ImageLoaderHelper.getInstance().displayImage2(context,
							icons[icons.length - 3], holder.icon3);
				} else if (i == 3) {
					holder.icon4.setVisibility(View.VISIBLE);
					ImageLoaderHelper.getInstance().displayImage2(context,
							icons[icons.length - 4], holder.icon4);
				} else if (i == 4) {
					holder.icon5.setVisibility(View.VISIBLE);
					ImageLoaderHelper.getInstance().displayImage2(context,
							icons[icons.length - 5], holder.icon5);
				} else if (i == 5) {
					holder.icon6.setVisibility(View.VISIBLE);
					ImageLoaderHelper.getInstance().displayImage2(context,
							icons[icons.length - 6], holder.icon6);
				}
			}
			holder.icons.setVisibility(View.VISIBLE);
		} else {
			holder.icons.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(task.getStatus())) {
			holder.iconLeft.setVisibility(View.VISIBLE);
			ImageLoaderHelper.getInstance().displayRoundedImage(context,
					task.getStatus(), holder.iconLeft);
		} else {
			holder.iconLeft.setVisibility(View.GONE);
		}

		// Fake bold is set in every branch because these paints belong to views that get reused
		// for other tasks.
		TextPaint tptitle = holder.title.getPaint();
		TextPaint tpowner = holder.owner.getPaint();
		TextPaint tpdate = holder.date.getPaint();
		boolean isTodo = task instanceof TodoTask;

		if (isTodo) {
			if (!((TodoTask) task).isPinned()) {
				holder.title.setTextColor(context.getResources().getColor(
						ColorRes.black));
				tptitle.setFakeBoldText(true);
				tpowner.setFakeBoldText(true);
				tpdate.setFakeBoldText(true);
			} else {
				holder.title.setTextColor(context.getResources().getColor(
						ColorRes.black_title));
				tptitle.setFakeBoldText(false);
				tpowner.setFakeBoldText(false);
				tpdate.setFakeBoldText(false);
			}

		} else {
			tptitle.setFakeBoldText(false);
			tpowner.setFakeBoldText(false);
			tpdate.setFakeBoldText(false);
		}

		if (isTodo) {

			if (selectionMode) {
				if (!task.isUrgent()) {
					holder.iconLeft.setImageResource(DrawableRes.checkbox_unable);
				}
			}

			if (selectionMode && selectedTasks.containsKey(task.getProcessName())) {
				holder.layout.setBackgroundColor(Color.parseColor("#E0E0E0"));
				holder.iconLeft.setImageResource(DrawableRes.checkbox_pressed);
			} else {
				holder.layout.setBackgroundColor(Color.WHITE);
				holder.iconLeft.setVisibility(View.VISIBLE);
			}
		} else {
			holder.layout.setBackgroundColor(Color.WHITE);
		}

		return view;
	}

	public void setSelectionMode(boolean selectionMode) {
		// Creates the list on first use, then clears both selection stores on every call, so
		// switching mode either way starts with nothing selected.
		if (tasks == null) {
			tasks = new ArrayList<TodoTask>();
		}
		this.selectionMode = selectionMode;
		tasks.clear();
		selectedTasks.clear();
		notifyDataSetChanged();
	}

	public void toggleTask(TodoTask task) {
		if (tasks == null) {
			tasks = new ArrayList<TodoTask>();
		}
		// Non-urgent tasks are never added or removed, though the list is still redrawn.
		if (task.isUrgent()) {
			if (selectedTasks.containsKey(task.getProcessName())) {
				// Removes every list entry with the same process name, not just this object, so
				// the list matches the map after the key goes.
				Iterator<TodoTask> itTasks =  tasks.iterator();
				while (itTasks.hasNext()) {
					Task todoTask = itTasks.next();
					if (todoTask.getProcessName().equals(task.getProcessName())) {
						itTasks.remove();
					}
				}
				selectedTasks.remove(task.getProcessName());
			} else {
				selectedTasks.put(task.getProcessName(), task);
				tasks.add(task);
			}
		}
		notifyDataSetChanged();
	}

	public void selectTask(final TodoTask task) {
		// Entering selection mode clears earlier choices, so the first call starts a fresh
		// selection and later calls only toggle.
		if (!selectionMode) {
			setSelectionMode(true);
		}
		toggleTask(task);
		// Only a MainTabActivity host is told about the change; other contexts get no callback.
		if (context instanceof MainTabActivity) {
			((MainTabActivity) context).changeBtn();
		}
	}

	/**
	 * Returns the text after the last "|", so "a|b|c" gives "c". Without "|", it returns up to the
	 * first nine characters.
	 */
	private String formatDate(String date) {

		String fomat = "";

		if (date.contains("|")) {
			fomat = date.substring(date.lastIndexOf("|") + 1, date.length());
		} else {
			fomat = date.substring(0, Math.min(9, date.length()));
		}

		return fomat;
	}

	private void hideIcons(ViewHolder holder) {

		holder.icon1.setVisibility(View.GONE);
		holder.icon2.setVisibility(View.GONE);
		holder.icon3.setVisibility(View.GONE);
		holder.icon4.setVisibility(View.GONE);
		holder.icon5.setVisibility(View.GONE);
		holder.icon6.setVisibility(View.GONE);

	}

	/**
	 * Caches a row's child views; getView stores it as the row view's tag.
	 */
	private static class ViewHolder {

		RelativeLayout layout;
		CheckBox checkBox;
		ImageView iconLeft;
		TextView title;
		TextView owner;
		TextView date;
		LinearLayout icons;
		ImageView icon1;
		ImageView icon2;
		ImageView icon3;
		ImageView icon4;
		ImageView icon5;
		ImageView icon6;

	}

}
