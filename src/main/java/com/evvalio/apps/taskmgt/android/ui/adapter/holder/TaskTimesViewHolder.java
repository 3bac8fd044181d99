/*
 * Binds the rows of a task timeline: date headers, active task rows, finished task rows, and two
 * end rows that open the finished-task and insider-task screens. The constructor resolves only the
 * views for its HolderType, so each bind method must be paired with its matching holder type.
 * Ticking a checkbox moves a task between done (status "2") and open (status "1"). It updates the
 * TaskTimeItem, trims and refreshes MgtCacheUtil's caches, and reports the status change either
 * directly through RequestHelper or through TaskOverActivity. The adapter or host activity is then
 * asked to redraw, with the exact route depending on the Context's class.
 */
package com.evvalio.apps.taskmgt.android.ui.adapter.holder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Parcelable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalio.apps.taskmgt.android.R;
import com.evvalio.apps.taskmgt.android.http.BackGroundAslpCallBack;
import com.evvalio.apps.taskmgt.android.http.RequestHelper;
import com.evvalio.apps.taskmgt.android.model.Task;
import com.evvalio.apps.taskmgt.android.model.TaskModel;
import com.evvalio.apps.taskmgt.android.model.TaskTimeItem;
import com.evvalio.apps.taskmgt.android.ui.Base.BaseActivity;
import com.evvalio.apps.taskmgt.android.ui.activity.ProjectTabActivity;
import com.evvalio.apps.taskmgt.android.ui.activity.TaskDetailActivity;
import com.evvalio.apps.taskmgt.android.ui.activity.TaskInsiderActivity;
import com.evvalio.apps.taskmgt.android.ui.activity.TaskOverActivity;
import com.evvalio.apps.taskmgt.android.ui.activity.TaskmgtTabActivity;
import com.evvalio.apps.taskmgt.android.ui.adapter.TaskCommonAdapter;
import com.evvalio.apps.taskmgt.android.util.DateUtils;
import com.evvalio.apps.taskmgt.android.util.MgtCacheUtil;
import com.evvalio.apps.taskmgt.android.util.StringUtil;
import com.evvalio.apps.tools.aslp.AslpCallBack;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;

public class TaskTimesViewHolder extends UltimateRecyclerviewViewHolder {
    private TextView typeTextView;

    private TextView nameTextView;

    private DonutProgress processView;

    private ImageView dotImageView;

    private CheckBox check;

    private CheckBox overCheck;

    private LinearLayout itemTaskLay;

    private LinearLayout itemOverTaskLay;

    private LinearLayout insiderTaskLay;

    private RelativeLayout overView;

    private RelativeLayout insiderView;

    private int type;


    public TaskTimesViewHolder(View itemView, int type) {
        super(itemView);
        this.type = type;
        // TYPE_TASK and TYPE_TASK_OVER both find R.id.check but store it in different fields
        // (check versus overCheck). So bindItemView(TaskTimeItem, ...) needs a TYPE_TASK holder
        // and bindOverItemView(TaskTimeItem, ...) a TYPE_TASK_OVER one. The two end types likewise
        // share R.id.over_item but fill overView and insiderView respectively.
        switch (type) {
            case HolderType.TYPE_TIME:
                typeTextView = (TextView) itemView.findViewById(R.id.title);
                break;
            case HolderType.TYPE_TASK:
                itemTaskLay = (LinearLayout) itemView.findViewById(R.id.item_task_lay);
                check = (CheckBox) itemView.findViewById(R.id.check);
                nameTextView = (TextView) itemView.findViewById(R.id.task_name);
                processView = (DonutProgress) itemView.findViewById(R.id.process);
                dotImageView = (ImageView) itemView.findViewById(R.id.weight_dot);
                break;
            case HolderType.TYPE_TASK_OVER:
                itemOverTaskLay = (LinearLayout) itemView.findViewById(R.id.item_over_task_lay);
                overCheck = (CheckBox) itemView.findViewById(R.id.check);
                nameTextView = (TextView) itemView.findViewById(R.id.task_name);
                processView = (DonutProgress) itemView.findViewById(R.id.process);
                dotImageView = (ImageView) itemView.findViewById(R.id.weight_dot);
                break;
            case HolderType.TYPE_END:
                overView = (RelativeLayout) itemView.findViewById(R.id.over_item);
                break;
            case HolderType.TYPE_INSIDER_END:
                insiderView = (RelativeLayout) itemView.findViewById(R.id.over_item);
                break;

        }
    }

    /**
     * Opens TaskOverActivity, and only TaskmgtTabActivity receives a result for it (request 1002).
     */
    public void bindEndItemView(final Context context) {
        overView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, TaskOverActivity.class);
                if (context instanceof TaskmgtTabActivity) {
                    ((TaskmgtTabActivity) context).startActivityForResult(intent, 1002);
                } else {
                    context.startActivity(intent);
                }
            }
        });
    }

    /**
     * Same pattern as bindEndItemView but opens TaskInsiderActivity, and needs a TYPE_INSIDER_END
     * holder.
     */
    public void bindEndInsiderItemView(final Context context) {
        insiderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, TaskInsiderActivity.class);
                if (context instanceof TaskmgtTabActivity) {
                    ((TaskmgtTabActivity) context).startActivityForResult(intent, 1002);
                } else {
                    context.startActivity(intent);
                }
            }
        });
    }

    public void bindItemView(String string) {
        typeTextView.setText(string);

    }

    public void bindOverItemView(final Task task, final Context context) {
        nameTextView.setText(task.getName());
        // setFlags replaces every paint flag, leaving exactly strike-through plus anti-aliasing on
        // finished tasks.
        nameTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        processView.setProgress(task.getProcess());
        nameTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("taskDetail", task);
                intent.setClass(context, TaskDetailActivity.class);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Header colouring is chosen by date: today is checked first, then earlier days, and anything
     * else (later dates) gets the grey style. Text colour is set in every branch so recycled
     * headers never keep the previous style.
     */
    public void bindItemView(String dateTxt, String string) {
        if (DateUtils.isToday(dateTxt)) {
            typeTextView.setBackgroundColor(Color.parseColor("#FD8D0F"));
            typeTextView.setTextColor(Color.WHITE);
        } else if (DateUtils.isBeforToday(dateTxt)) {
            typeTextView.setBackgroundColor(Color.parseColor("#DC0531"));
            typeTextView.setTextColor(Color.WHITE);
        } else {
            typeTextView.setBackgroundColor(Color.parseColor("#E5E5E5"));
            typeTextView.setTextColor(Color.parseColor("#8A8A8A"));
        }
        typeTextView.setText(string);
    }

    /**
     * The checkbox shows item.isSelected(): done rows start ticked, an unticked one was reopened.
     */
    public void bindOverItemView(final TaskTimeItem item, final Context context, final TaskCommonAdapter adapter) {
        overCheck.setChecked(item.isSelected());
        // Unticking reopens the task: it leaves the finished cache and status "1" is sent through
        // TaskOverActivity. Ticking removes it from the active cache and sends "2". The item flag
        // and box are changed before the request, so the screen does not wait for the server.
        overCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.isSelected()) {
                    overCheck.setChecked(false);
                    item.setIsSelected(false);
                    MgtCacheUtil.deleteOverTaskCache(context, item);
                    if (context instanceof TaskOverActivity) {
                        ((TaskOverActivity) context).upadteTaskStatus(item.getTaskModel().getId(), "1");
                    }
                } else {
                    item.setIsSelected(true);
                    overCheck.setChecked(true);
                    MgtCacheUtil.deleteActiveTaskCache(context, item);
                    if (context instanceof TaskOverActivity) {
                        ((TaskOverActivity) context).upadteTaskStatus(item.getTaskModel().getId(), "2");
                    }
                }
                // After either branch the list redraws, and TaskOverActivity is flagged to refresh
                // so the change is picked up later.
                adapter.notifyDataSetChanged();
                if (context instanceof TaskOverActivity) {
                    ((TaskOverActivity) context).isRefresh(true);
                }
            }
        });

        TaskModel model = item.getTaskModel();
        // Priority "1" to "4" map to red, yellow, green and grey dots. Any other value sets
        // nothing, so a reused holder keeps the previous row's dot.
        if (model.getPriority().equals("1")) {
            dotImageView.setImageResource(R.drawable.drawable_red);
        } else if (model.getPriority().equals("2")) {
            dotImageView.setImageResource(R.drawable.drawable_yellow);
        } else if (model.getPriority().equals("3")) {
            dotImageView.setImageResource(R.drawable.drawable_green_task);
        } else if (model.getPriority().equals("4")) {
            dotImageView.setImageResource(R.drawable.drawable_gray);
        }

        nameTextView.setText(model.getTaskContent());
        // Finished rows are always struck through, whatever their percentage.
        nameTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        processView.setProgress(StringUtil.strToInt(model.getTaskSchedulePercent()));

        itemOverTaskLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("itemId", item.getTaskModel().getId());
                // The cast requires TaskModel to implement Parcelable, otherwise a click throws
                // ClassCastException.
                intent.putExtra("task", (Parcelable) item.getTaskModel());
                intent.setClass(context, TaskDetailActivity.class);
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).startActivityForResult(intent, 1002);
                } else {
                    context.startActivity(intent);
                }
            }
        });

    }

    public void bindItemView(final Task task, final Context context) {
        nameTextView.setText(task.getName());
        processView.setProgress(task.getProcess());
        nameTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("taskDetail", task);
                intent.setClass(context, TaskDetailActivity.class);
                context.startActivity(intent);
            }
        });
    }

    public void bindItemView(final TaskTimeItem item, final Context context, final TaskCommonAdapter adapter) {

        // The checkbox appears only when the adapter is in manager mode, but the selection state
        // below is still derived either way.
        if (adapter.isManager) {
            check.setVisibility(View.VISIBLE);
        } else {
            check.setVisibility(View.GONE);
        }
        // Selection is rederived from the model's status on every bind: "1" clears it and "2" sets
        // it. Any other status leaves the item's current flag.
        if (item.getTaskModel().getTaskStatus().equals("1")) {
            item.setIsSelected(false);
        } else if (item.getTaskModel().getTaskStatus().equals("2")) {
            item.setIsSelected(true);
        }
        check.setChecked(item.isSelected());

        // On a successful status update it reads data.task from the response and copies only the
        // schedule percent into the local model. It then saves that to the cache and redraws. A
        // missing "data" object or unparsable task leaves everything untouched.
        final AslpCallBack callBackText = new BackGroundAslpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JSONObject root = JSON.parseObject(t);

                JSONObject body = root.getJSONObject("data");
                if (body != null) {
                    TaskModel taskModel = JSON.parseObject(body.getString("task"), TaskModel.class);
                    if (taskModel != null) {
                        item.getTaskModel().setTaskSchedulePercent(taskModel.getTaskSchedulePercent());
                        MgtCacheUtil.updateTaskCache(context, item);
                        adapter.notifyDataSetChanged();

                    }
                }
            }
        };

        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Local state and caches are updated before the request is sent. The callback
                // later corrects only the percentage, so status shown on screen does not wait for
                // the server.
                if (item.isSelected()) {
                    check.setChecked(false);
                    item.setIsSelected(false);
                    item.getTaskModel().setTaskStatus("1");
                    MgtCacheUtil.deleteOverTaskCache(context, item);
                    MgtCacheUtil.updateTaskCache(context, item);
                    RequestHelper.updateTaskStatus(item.getTaskModel().getId(), "1", callBackText);
                } else {
                    item.setIsSelected(true);
                    check.setChecked(true);
                    item.getTaskModel().setTaskStatus("2");
                    MgtCacheUtil.deleteActiveTaskCache(context, item);
                    MgtCacheUtil.updateTaskCache(context, item);
                    RequestHelper.updateTaskStatus(item.getTaskModel().getId(), "2", callBackText);
                }


                // TaskmgtTabActivity rebuilds the adapter's data through setTaskModesData, and
                // ProjectTabActivity is flagged for refresh and redrawn. Any other host just
                // redraws.
                if (context instanceof TaskmgtTabActivity) {
                    adapter.setTaskModesData();
                } else if (context instanceof ProjectTabActivity) {
                    ((ProjectTabActivity) context).setRefresh(true);
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.notifyDataSetChanged();
                }

            }
        });
        TaskModel model = item.getTaskModel();
        nameTextView.setText(model.getTaskContent());
        if (model.getPriority().equals("1")) {
            dotImageView.setImageResource(R.drawable.drawable_red);
        } else if (model.getPriority().equals("2")) {
            dotImageView.setImageResource(R.drawable.drawable_yellow);
        } else if (model.getPriority().equals("3")) {
            dotImageView.setImageResource(R.drawable.drawable_green_task);
        } else if (model.getPriority().equals("4")) {
            dotImageView.setImageResource(R.drawable.drawable_gray);
        }
        processView.setProgress(StringUtil.strToInt(model.getTaskSchedulePercent()));

        nameTextView.getPaint().setAntiAlias(true);
        // Strike-through follows the percentage: "100" gives a struck name, while "60" or a
        // non-number string is drawn plain. setFlags in the else branch clears a strike left by a
        // recycled row.
        if (StringUtil.strToInt(model.getTaskSchedulePercent()) == 100) {
            nameTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        } else {
            nameTextView.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
        }

        itemTaskLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("itemId", item.getTaskModel().getId());
                intent.putExtra("task", (Parcelable) item.getTaskModel());
                intent.setClass(context, TaskDetailActivity.class);
                // Every BaseActivity host gets the detail result back under request code 1002.
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).startActivityForResult(intent, 1002);
                } else {
                    context.startActivity(intent);
                }
            }
        });
    }

}
