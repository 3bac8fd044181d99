/*
 * Holder for a member picker that serves two row kinds, chosen by the view type passed in: group
 * headers showing a member category and its count, and member rows showing a photo, a name and the
 * department and position. The constructor looks up only its own kind's views, so bindTypeItemView
 * fits TYPE_MEMBER_TYPE holders and bindMemberItemView fits TYPE_MEMBER_MEMBER holders. Tapping a
 * member row inside ScheduleMemberActivity hands the chosen MemberItem back as the activity result
 * and closes the screen.
 */
package com.evvalio.apps.calendar.android.ui.adapter.holder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalio.apps.calendar.android.R;
import com.evvalio.apps.calendar.android.model.Member;
import com.evvalio.apps.calendar.android.model.MemberItem;
import com.evvalio.apps.calendar.android.model.MemberType;
import com.evvalio.apps.calendar.android.ui.activity.ScheduleMemberActivity;
import com.evvalio.apps.calendar.android.ui.adapter.MemberTypesAdapter;
import com.evvalio.apps.calendar.android.util.OAImageLoader;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;

public class MemberItemViewHolder extends UltimateRecyclerviewViewHolder {

  private int type;

  //member type
  private TextView typeTextView;
  private TextView memberCount;

  //member_item
  private RelativeLayout memberLay;
  private ImageView headImg;
  private TextView memberName;
  private TextView memberDeptPos;
  private CheckBox memberCheck;
  private TextView addBtn;
  private TextView addNone;
  private RelativeLayout addLay;

  public MemberItemViewHolder(View itemView, int type) {
    super(itemView);

    this.type = type;
    // Any other type, such as TYPE_MEMBER_END, finds no views and leaves every view field null.
    if (type == HolderType.TYPE_MEMBER_TYPE) {
      typeTextView = (TextView) itemView.findViewById(R.id.member_type_name);
      memberCount = (TextView) itemView.findViewById(R.id.member_type_count);
    } else if (type == HolderType.TYPE_MEMBER_MEMBER) {
      memberLay = (RelativeLayout) itemView.findViewById(R.id.member_item);
      headImg = (ImageView) itemView.findViewById(R.id.member_head);
      memberName = (TextView) itemView.findViewById(R.id.member_name);
      memberDeptPos = (TextView) itemView.findViewById(R.id.member_dept_name);
      memberCheck = (CheckBox) itemView.findViewById(R.id.member_check);
    }
  }

  /**
   * The department name may be empty. One trailing "/" is trimmed, so
   * "Sales/" with position "Lead" shows "Sales - Lead".
   */
  public void bindMemberItemView(MemberTypesAdapter adapter, final MemberItem memberItem, final Context context) {
    Member member = memberItem.getMember();

    OAImageLoader.getInstance().loadImageWithRound(context, member.getPhotoUrl(), headImg);
    memberName.setText(member.getUserName());
    // lastChar is "" when the department is empty, so neither "/" check matches and the department
    // text is used as it is; for "Sales/" it is "/".
    String lastChar = TextUtils.isEmpty(member.getDepartmentName()) ? ""
        : member.getDepartmentName().charAt(member.getDepartmentName().length() - 1) + "";
    // Without a position only the department shows, so "Sales/" becomes "Sales"; with a position
    // the two are joined by " - ".
    if (TextUtils.isEmpty(member.getPositionName())) {
      if (lastChar.equals("/")) {
        memberDeptPos.setText(member.getDepartmentName().substring(0, member.getDepartmentName().length() - 1));
      } else {
        memberDeptPos.setText(member.getDepartmentName());
      }
    } else {
      if (lastChar.equals("/")) {
        memberDeptPos.setText(member.getDepartmentName().substring(0, member.getDepartmentName().length() - 1) + " - " + member.getPositionName());
      } else {
        memberDeptPos.setText(member.getDepartmentName() + " - " + member.getPositionName());
      }
    }

    //设置选择
    memberLay.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Outside ScheduleMemberActivity a tap does nothing. The item travels under the "user"
        // key, so it must fit one of putExtra's Serializable or Parcelable overloads.
        if (context instanceof ScheduleMemberActivity) {
          Intent intent = new Intent();
          intent.putExtra("user", memberItem);
          ((ScheduleMemberActivity) context).setResult(Activity.RESULT_OK, intent);
          ((ScheduleMemberActivity) context).finish();
        }
      }
    });
  }

  public void bindTypeItemView(MemberItem memberItem, Context context) {
    MemberType type = memberItem.getMemberType();
    // A null type makes the switch throw, and a value with no case leaves the label text and
    // colour unchanged.
    switch (type) {
      case TYPE_MYFOCUS:
        typeTextView.setText(context.getResources().getString(R.string.member_myfocus));
        typeTextView.setBackgroundColor(ContextCompat.getColor(context, R.color.tag_gray));
        break;
      case TYPE_MYDEPT:
        typeTextView.setText(context.getResources().getString(R.string.member_mydept));
        typeTextView.setBackgroundColor(ContextCompat.getColor(context, R.color.tag_gray));
        break;
      case TYPE_MYLEADER:
        typeTextView.setText(context.getResources().getString(R.string.member_leader));
        typeTextView.setBackgroundColor(ContextCompat.getColor(context, R.color.tag_gray));
        break;
    }

    // Appending "" makes a String, so setText takes it as text; if the count is an int, this keeps
    // it from being read as a string resource id.
    memberCount.setText(memberItem.getMemberCount() + "");
  }
}
