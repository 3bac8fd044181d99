/*
 * Holder for a share-user list with two row kinds: person rows (type 335) and an add-person button
 * row (type 336). bindItemView fills a person row and, in selection mode, turns it into a toggle
 * whose taps ask ScheduleShareUserActivity to redraw; bindItemBtn wires the button row to that
 * activity's choosePerson(1). Each bind method uses only the views found for its own type, so it
 * must be called on a holder of that type.
 */
package com.evvalio.apps.calendar.android.ui.adapter.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalio.apps.calendar.android.R;
import com.evvalio.apps.calendar.android.model.ShareUserItem;
import com.evvalio.apps.calendar.android.ui.activity.ScheduleShareUserActivity;
import com.evvalio.apps.calendar.android.util.OAImageLoader;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;

public class PersonViewHolder extends UltimateRecyclerviewViewHolder {

    private int type;

    //item_content
    private RelativeLayout memberLay;
    private ImageView headImg;
    private TextView memberName;
    private TextView memberDeptPos;
    private CheckBox memberCheck;

    //btn_item_view
    private TextView endGroupBtn;
    private LinearLayout layBtn;

    public PersonViewHolder(View itemView, int type) {
        super(itemView);

        this.type = type;
        if (type == 335) {
            memberLay = (RelativeLayout) itemView.findViewById(R.id.member_item);
            headImg = (ImageView) itemView.findViewById(R.id.member_head);
            memberName = (TextView) itemView.findViewById(R.id.member_name);
            memberDeptPos = (TextView) itemView.findViewById(R.id.member_dept_name);
            memberCheck = (CheckBox) itemView.findViewById(R.id.member_check);
        } else if (type == 336) {
            endGroupBtn = (TextView) itemView.findViewById(R.id.end_button);
            layBtn=(LinearLayout)itemView.findViewById(R.id.btn_lay);
        }
    }

    /**
     * The context must be a ScheduleShareUserActivity, since the click casts to it without a
     * check. isAll hides only the label; the click listener stays on layBtn.
     */
    public void bindItemBtn(final Context context,boolean isAll,ShareUserItem item) {
        endGroupBtn.setText(context.getString(R.string.member_add_hint));
        layBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              ((ScheduleShareUserActivity)context).choosePerson(1);
            }
        });

        if(isAll){
            endGroupBtn.setVisibility(View.GONE);
        }else{
            endGroupBtn.setVisibility(View.VISIBLE);
        }
    }

    public void bindItemView(final ShareUserItem userItem, final Context context, boolean isShow) {
        memberName.setText(userItem.getUser().getUserName());
      OAImageLoader.getInstance().loadImageWithRound(context, userItem.getUser().getPhotoUrl(), headImg);
        if(!TextUtils.isEmpty(userItem.getUser().getDepartmentName())) {
            // Every "/" is removed, not just a trailing one, so "Sales/East" shows "SalesEast".
            memberDeptPos.setText(userItem.getUser().getDepartmentName().replace("/", ""));
        }else{
            memberDeptPos.setText("");
        }
        // isShow switches between selection mode, with a visible checkbox and a name colour that
        // follows the checked state, and plain display with the checkbox hidden and the name in
        // black.
        if(isShow){
            memberCheck.setChecked(userItem.isChecked());
            memberCheck.setVisibility(View.VISIBLE);
            if(userItem.isChecked()){
                memberName.setTextColor(context.getResources().getColor(R.color.black));
            }else{
                memberName.setTextColor(context.getResources().getColor(R.color.project_group_check_color));
            }
            memberLay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the model flag changes here; the checkbox and colour catch up when
                    // notifyAdapter redraws and this bind runs again.
                    if(userItem.isChecked()){
                        userItem.setIsChecked(false);
                    }else{
                        userItem.setIsChecked(true);
                    }
                    if(context instanceof  ScheduleShareUserActivity){
                        ((ScheduleShareUserActivity)context).notifyAdapter();
                    }
                }
            });
        }else{
            memberName.setTextColor(context.getResources().getColor(R.color.black));
            memberCheck.setVisibility(View.GONE);
        }
    }
}
