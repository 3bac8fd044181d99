/*
 * Holds either a project group row (type 333) or the add-group button row (type 334) on the
 * project grouping screen. Each bind method drives ProjectGroupActivity directly by casting the
 * context, so the holder must be used inside that activity. The button row opens the activity's
 * add dialog. A group row either toggles its selection for deletion or opens the edit dialog.
 */
package com.evvalio.apps.taskmgt.android.ui.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalio.apps.taskmgt.android.R;
import com.evvalio.apps.taskmgt.android.model.ProjectEntry;
import com.evvalio.apps.taskmgt.android.ui.activity.ProjectGroupActivity;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;

/**
 * 项目分组界面 显示Group item bottom view
 */
public class GroupViewHolder extends UltimateRecyclerviewViewHolder {

    /**
     * Only 333 and 334 set views; any other code leaves every view field null.
     */
    private int type;//分组条目

    //------群组条目 333
    private RelativeLayout groupLay;
    private CheckBox groupCheckbox;
    private TextView groupName;

    //--添加群组 334
    private LinearLayout layBtn;
    private TextView endGroupBtn;


    public GroupViewHolder(View itemView, int type) {
        super(itemView);
        this.type = type;

        switch (type){
            case 334://添加项目分组
                endGroupBtn = (TextView) itemView.findViewById(R.id.end_button);
                layBtn = (LinearLayout) itemView.findViewById(R.id.btn_lay);
                break;
            case 333://项目分组
                groupLay = (RelativeLayout) itemView.findViewById(R.id.group_lay);
                groupName = (TextView) itemView.findViewById(R.id.group_name);
                groupCheckbox = (CheckBox) itemView.findViewById(R.id.group_check);
                break;
        }
    }

    /**
     * Call only on a 334 holder. When isManager is true the end_button text is hidden, otherwise
     * it is shown; tapping the whole row opens the add dialog in both cases.
     */
    public void bindItemBtn(final Context context, boolean isManager){
        if(isManager){
            endGroupBtn.setVisibility(View.GONE);
        }else{
            endGroupBtn.setVisibility(View.VISIBLE);
        }
        layBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ProjectGroupActivity)context).showAddDialog();
            }
        });
    }

    /**
     * Call only on a 333 holder. Listeners are replaced on every bind, so a recycled row never
     * acts on a previous entry.
     */
    public void bindItemView(final ProjectEntry entry, final Context context, boolean isDel){
        groupName.setText(entry.getEntryName());

        if(isDel){
            // In delete mode a checked entry is drawn black and an unchecked one in
            // project_group_check_color, with the checkbox mirroring the flag.
            if(entry.isChecked()){
                groupName.setTextColor(context.getResources().getColor(R.color.black));
            }else{
                groupName.setTextColor(context.getResources().getColor(R.color.project_group_check_color));
            }
            groupCheckbox.setChecked(entry.isChecked());
            groupCheckbox.setVisibility(View.VISIBLE);
            groupLay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping flips the entry's flag, then calls notifyAdapter so the row is
                    // redrawn with its new colour and checkbox, and then delEnabled.
                    if(entry.isChecked()){
                        entry.setIsChecked(false);
                    }else{
                        entry.setIsChecked(true);
                    }
                    ((ProjectGroupActivity)context).notifyAdapter();
                    ((ProjectGroupActivity)context).delEnabled();
                }
            });
        }else{
            groupName.setTextColor(context.getResources().getColor(R.color.black));
            groupCheckbox.setVisibility(View.GONE);
            groupLay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((ProjectGroupActivity)context).showEditDialog(entry);
                }
            });
        }
    }
}
