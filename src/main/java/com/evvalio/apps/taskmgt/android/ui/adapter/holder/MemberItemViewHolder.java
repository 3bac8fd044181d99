/*
 * Holds one of three rows on the project member screen, chosen by a HolderType code: a member-type
 * heading with a count, a member entry, or an add row. The constructor looks up only that type's
 * views, so each bind method fits exactly one type. bindTypeItemView goes with TYPE_MEMBER_TYPE,
 * bindMemberItemView with TYPE_MEMBER_MEMBER, and binAddItemView with TYPE_MEMBER_ADD. The
 * adapter's isManager flag decides whether the add row and the long press are active. Both reach
 * ProjectMemberActivity only when the context is that activity.
 */
package com.evvalio.apps.taskmgt.android.ui.adapter.holder;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalio.apps.taskmgt.android.R;
import com.evvalio.apps.taskmgt.android.model.Member;
import com.evvalio.apps.taskmgt.android.model.MemberItem;
import com.evvalio.apps.taskmgt.android.model.MemberType;
import com.evvalio.apps.taskmgt.android.ui.activity.ProjectMemberActivity;
import com.evvalio.apps.taskmgt.android.ui.adapter.MemberTypesAdapter;
import com.evvalio.apps.taskmgt.android.util.OAImageLoader;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;

public class MemberItemViewHolder extends UltimateRecyclerviewViewHolder {

    private int type;

    //----项目成员类型 1123
    private TextView typeTextView;
    //----项目成员数量
    private TextView memberCount;
    //----项目成员条目
    private RelativeLayout memberLay;
    private TextView memberName;
    private TextView memberDeptPos;
    private ImageView headImg;
    private CheckBox memberCheck;

    //--添加 1125
    private RelativeLayout addLay;
    private TextView addBtn;
    private TextView addNone;


    public MemberItemViewHolder(View itemView, int type) {
        super(itemView);
        this.type = type;

        // Any other code, including TYPE_MEMBER_END, leaves every view field null.
        switch (type) {
            case HolderType.TYPE_MEMBER_ADD://add
                addLay = (RelativeLayout) itemView.findViewById(R.id.member_add);
                addBtn = (TextView) itemView.findViewById(R.id.add_button);
                addNone = (TextView) itemView.findViewById(R.id.add_none);
                break;
            case HolderType.TYPE_MEMBER_TYPE:
                typeTextView = (TextView) itemView.findViewById(R.id.member_type_name);
                memberCount = (TextView) itemView.findViewById(R.id.member_type_count);
                break;
            case HolderType.TYPE_MEMBER_MEMBER:
                memberLay = (RelativeLayout) itemView.findViewById(R.id.member_item);
                headImg = (ImageView) itemView.findViewById(R.id.member_head);
                memberName = (TextView) itemView.findViewById(R.id.member_name);
                memberDeptPos = (TextView) itemView.findViewById(R.id.member_dept_name);
                memberCheck = (CheckBox) itemView.findViewById(R.id.member_check);
                break;
        }
    }

    /**
     * setBackground needs API 16, hence the annotation. For managers the row gets the button
     * background, and a click opens member selection for this row's type. For others the
     * backgrounds and the listener are cleared and add_none is shown instead. Each branch sets
     * every view the other changes, so a recycled row never keeps the other state.
     */
    @TargetApi(16)
    public void binAddItemView(MemberTypesAdapter adapter,MemberItem item,final Context context) {
        final MemberType mType = item.getMemberType();
        // A null member type makes this enum switch throw a NullPointerException; each of the four
        // types shows its own hint string.
        switch (mType){
            case TYPE_ADMIN:
                addBtn.setText(context.getResources().getString(R.string.member_admin_hint));
                break;
            case TYPE_CREATOR:
                addBtn.setText(context.getResources().getString(R.string.member_creator_hint));
                break;
            case TYPE_COMMON:
                addBtn.setText(context.getResources().getString(R.string.member_common_hint));
                break;
            case TYPE_LEADER:
                addBtn.setText(context.getResources().getString(R.string.member_leader_hint));
                break;
        }
        if(adapter.isManager){//是管理员
            addNone.setVisibility(View.GONE);
            addLay.setBackgroundResource(R.drawable.custom_btn);
            addBtn.setBackgroundResource(R.drawable.custom_btn);
            addBtn.setVisibility(View.VISIBLE);
            addLay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(context instanceof ProjectMemberActivity)
                        ((ProjectMemberActivity)context).chooseMember(mType);
                }
            });
        }else{//不是管理员
            addBtn.setBackground(null);
            addBtn.setVisibility(View.GONE);
            addLay.setBackground(null);
            addLay.setOnClickListener(null);
            addNone.setVisibility(View.VISIBLE);
        }
    }

    public void bindMemberItemView(MemberTypesAdapter adapter,final MemberItem item, final Context context) {
        Member member = item.getMember();
        //头像
        OAImageLoader.getInstance().loadImageWithRound(context, member.getPhotoUrl(), headImg);
        memberName.setText(member.getUserName());
        memberDeptPos.setText(member.getDeptName());

        // Only managers get a long press, which opens the activity's action sheet for this item;
        // returning true consumes the event so no click follows. Non-managers have the listener
        // cleared, since a recycled row may still carry one.
        if(adapter.isManager){//是管理员
            memberLay.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if(context instanceof ProjectMemberActivity)
                        ((ProjectMemberActivity)context).showPopSheet(item);
                    return true;
                }
            });
        }else{//不是管理员
            memberLay.setOnLongClickListener(null);
        }

    }

    public void bindTypeItemView(MemberItem item, Context context) {
        MemberType memberType = item.getMemberType();
        // Each type gets its own label; admins are tagged blue, creators yellow, and common
        // members and leaders share black.
        switch (memberType){
            case TYPE_ADMIN:
                typeTextView.setText(context.getResources().getString(R.string.member_admin));
                typeTextView.setBackgroundColor(ContextCompat.getColor(context, R.color.tag_blue));
                break;
            case TYPE_CREATOR:
                typeTextView.setText(context.getResources().getString(R.string.member_creator));
                typeTextView.setBackgroundColor(ContextCompat.getColor(context, R.color.tag_yellow));
                break;
            case TYPE_COMMON:
                typeTextView.setText(context.getResources().getString(R.string.member_common));
                typeTextView.setBackgroundColor(ContextCompat.getColor(context, R.color.tag_black));
                break;
            case TYPE_LEADER:
                typeTextView.setText(context.getResources().getString(R.string.member_leader));
                typeTextView.setBackgroundColor(ContextCompat.getColor(context, R.color.tag_black));
                break;
        }
        // Appending "" turns the count into a string, so setText never reads a number as a string
        // resource id.
        memberCount.setText(item.getMemberCount()+"");
    }
}
