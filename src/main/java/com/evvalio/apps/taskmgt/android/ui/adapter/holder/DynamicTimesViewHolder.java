/*
 * Renders the two row kinds of a project activity list: a time heading and an activity entry. The
 * constructor looks up only the views its type code needs. A holder built for
 * HolderType.TYPE_DYNAMIC_TIME may only be bound with the String overload, and one built for
 * TYPE_DYNAMIC_DYNAMIC only with the DynamicModel overload. Any other pairing or code leaves the
 * needed views null.
 */
package com.evvalio.apps.taskmgt.android.ui.adapter.holder;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvalio.apps.taskmgt.android.R;
import com.evvalio.apps.taskmgt.android.model.DynamicModel;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;

/**
 * 项目和任务动态 项目类型type
 */
public class DynamicTimesViewHolder extends UltimateRecyclerviewViewHolder {

    /**
     * Type code passed to the constructor; it decides which of the view fields below are set.
     */
    private int type;
    private TextView typeTextView;
    private ImageView iconImg;
    private TextView userName;
    private TextView dynamicTypeText;
    private TextView dynamicText;
    private TextView dynamicName;
    private ImageView dotImg;

    private TextView tagName;
    private TextView publishTime;

    public DynamicTimesViewHolder(View itemView, int type) {
        super(itemView);
        this.type = type;
        switch (type) {
            case HolderType.TYPE_DYNAMIC_TIME://项目动态时间
                typeTextView = (TextView) itemView.findViewById(R.id.title);
                break;
            case HolderType.TYPE_DYNAMIC_DYNAMIC:
                iconImg = (ImageView) itemView.findViewById(R.id.img_dynamic_user_icon);
                userName = (TextView) itemView.findViewById(R.id.text_dynamic_user_name);
                dynamicTypeText = (TextView) itemView.findViewById(R.id.text_dynamic_status);
                dynamicText = (TextView) itemView.findViewById(R.id.text_dynamic_text);
                dynamicName = (TextView) itemView.findViewById(R.id.dynamic_name);
                dotImg = (ImageView) itemView.findViewById(R.id.weight_dot);

                tagName = (TextView) itemView.findViewById(R.id.dynamic_project_tag);
                publishTime = (TextView) itemView.findViewById(R.id.text_dynamic_time);
                break;
        }
    }


    public void bindItemView(String text) {
        typeTextView.setText(text);
    }

    /**
     * Fills an activity entry, always with the same user icon drawable. The entry's type picks a
     * verb: TYPE_TASK_NEW gives "新建", TYPE_TASK_COMMENT gives "回复" and TYPE_TASK_OVER gives "完成",
     * each followed by "了任务". Any other type, such as TYPE_TASK_UPLOAD, blanks both texts while
     * the task name is still shown.
     */
    public void bindItemView(DynamicModel dynamic, Context context) {//任务动态
        iconImg.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_corp_icon));
        userName.setText(dynamic.getDynamicUserName());
        String dynamicMsg = "";
        // This local hides the field of the same name, which is why the field is reached through
        // this.dynamicText further down.
        String dynamicText = "了任务";

        if (dynamic.getDynamicType() == DynamicConstant.TYPE_TASK_NEW) {
            dynamicName.setText(dynamic.getDynamicTaskName());
            dynamicMsg = "新建";
        } else if (dynamic.getDynamicType() == DynamicConstant.TYPE_TASK_COMMENT) {
            dynamicName.setText(dynamic.getDynamicTaskName());
            dynamicMsg = "回复";
        } else if (dynamic.getDynamicType() == DynamicConstant.TYPE_TASK_OVER) {
            dynamicName.setText(dynamic.getDynamicTaskName());
            dynamicMsg = "完成";
        } else {
            dynamicName.setText(dynamic.getDynamicTaskName());
            dynamicMsg = "";
            dynamicText = "";
        }

        tagName.setText(dynamic.getDynamicProjectName());
        dynamicTypeText.setText(dynamicMsg);
        this.dynamicText.setText(dynamicText);

        publishTime.setText(dynamic.getDynamicTime());
    }
}
