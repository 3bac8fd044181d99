/*
 * Holds the views of one row in a person-picking list and fills them from a PrincipaInsiderItem.
 * The constructor looks up only the views its row type needs. A person row (TYPE_ITEM) gets
 * avatar, name, department and checkbox, and a button row (TYPE_BUTTON) gets the trailing add
 * button. The adapter must therefore call bindItemView only on item holders and bindItemBtn only
 * on button holders, or the fields it touches are null. Clicks reach the hosting screen by casting
 * the Context to TaskPrincipalActivity or TaskNewPersonActivity.
 */
package com.evvalio.apps.taskmgt.android.ui.adapter.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalio.apps.taskmgt.android.R;
import com.evvalio.apps.taskmgt.android.model.Contact;
import com.evvalio.apps.taskmgt.android.model.InsiderPerson;
import com.evvalio.apps.taskmgt.android.model.PrincipaInsiderItem;
import com.evvalio.apps.taskmgt.android.model.PrincipalPerson;
import com.evvalio.apps.taskmgt.android.ui.activity.TaskNewPersonActivity;
import com.evvalio.apps.taskmgt.android.ui.activity.TaskPrincipalActivity;
import com.evvalio.apps.taskmgt.android.ui.adapter.PrincipalAdapter;
import com.evvalio.apps.taskmgt.android.util.OAImageLoader;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;

public class PersonViewHolder extends UltimateRecyclerviewViewHolder {

    private LinearLayout layBtn;

    private RelativeLayout memberLay;

    private ImageView headImg;

    private TextView memberName;

    private TextView memberDeptPos;

    private CheckBox memberCheck;

    private TextView endGroupBtn;

    private int type;

    public PersonViewHolder(View itemView, int type) {
        super(itemView);
        this.type = type;
        // Any type other than these two cases leaves every view field null.
        switch (type) {
            case PrincipalAdapter.Type.TYPE_ITEM:
                memberLay = (RelativeLayout) itemView.findViewById(R.id.member_item);
                headImg = (ImageView) itemView.findViewById(R.id.member_head);
                memberName = (TextView) itemView.findViewById(R.id.member_name);
                memberDeptPos = (TextView) itemView.findViewById(R.id.member_dept_name);
                memberCheck = (CheckBox) itemView.findViewById(R.id.member_check);
                break;
            case PrincipalAdapter.Type.TYPE_BUTTON:
                endGroupBtn = (TextView) itemView.findViewById(R.id.end_button);
                layBtn = (LinearLayout) itemView.findViewById(R.id.btn_lay);
                break;
        }
    }

    /**
     * Label and click target are chosen by the kind of person the item holds, tested in the order
     * principal, contact, then insider as the fallback. Each branch passes its own code to
     * choosePerson (1, 3 and 2). Only the contact branch casts to TaskNewPersonActivity, so the
     * Context must be that activity for contact items and TaskPrincipalActivity otherwise, or the
     * click throws ClassCastException.
     */
    public void bindItemBtn(final Context context, boolean isClickable, final PrincipaInsiderItem item) {
        if (item.isPrincipal()) {
            endGroupBtn.setText(context.getString(R.string.member_addex_hint));
            layBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((TaskPrincipalActivity) context).choosePerson(1);
                }
            });
        } else if (item.isContact()) {
            endGroupBtn.setText(context.getString(R.string.member_task_addin_hint));
            layBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((TaskNewPersonActivity) context).choosePerson(3);
                }
            });
        } else {
            endGroupBtn.setText(context.getString(R.string.member_addin_hint));
            layBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((TaskPrincipalActivity) context).choosePerson(2);
                }
            });
        }

        // A true isClickable hides the label (GONE) and false shows it. The listener on layBtn is
        // installed in both cases.
        if (isClickable) {
            endGroupBtn.setVisibility(View.GONE);
        } else {
            endGroupBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Uses the same principal, contact, insider order as bindItemBtn, and each branch reads name,
     * photo and department from its own model type.
     */
    public void bindItemView(final PrincipaInsiderItem item, final Context context, boolean isMultiCheck) {
        if (item.isPrincipal()) {
            PrincipalPerson per = item.getPrincipalPerson();
            memberName.setText(per.getUserName());
            OAImageLoader.getInstance().loadImageWithRound(context, per.getPhotoUrl(), headImg);
            // A null or empty department still sets "" so a recycled row does not keep the
            // previous person's department.
            if (!TextUtils.isEmpty(per.getDepartmentName())) {
                memberDeptPos.setText(per.getDepartmentName());
            } else {
                memberDeptPos.setText("");
            }
        } else if (item.isContact()) {
            Contact per = item.getContact();
            memberName.setText(per.getUserName());
            OAImageLoader.getInstance().loadImageWithRound(context, per.getPhotoUrl(), headImg);
            if (!TextUtils.isEmpty(per.getDepartmentName())) {
                memberDeptPos.setText(per.getDepartmentName());
            } else {
                memberDeptPos.setText("");
            }
        } else {
            InsiderPerson per = item.getInsiderPerson();
            memberName.setText(per.getUserName());
            OAImageLoader.getInstance().loadImageWithRound(context, per.getPhotoUrl(), headImg);
            if (!TextUtils.isEmpty(per.getDepartmentName())) {
                memberDeptPos.setText(per.getDepartmentName());
            } else {
                memberDeptPos.setText("");
            }
        }


        // In multi-check mode the name colour mirrors the checked state: black when checked,
        // project_group_check_color when not.
        if (isMultiCheck) {
            memberCheck.setChecked(item.isChecked());
            memberCheck.setVisibility(View.VISIBLE);

            if (item.isChecked()) {
                memberName.setTextColor(context.getResources().getColor(R.color.black));
            } else {
                memberName.setTextColor(context.getResources().getColor(R.color.project_group_check_color));
            }

            // A row click flips the flag on the item, not on the CheckBox. The box and colour
            // catch up only when the activity's notifyAdapter rebinds, so with any other Context
            // the flag changes but nothing redraws.
            memberLay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.isChecked()) {
                        item.setIsChecked(false);
                    } else {
                        item.setIsChecked(true);
                    }
                    if (context instanceof TaskPrincipalActivity) {
                        ((TaskPrincipalActivity) context).notifyAdapter();
                    } else if (context instanceof TaskNewPersonActivity) {
                        ((TaskNewPersonActivity) context).notifyAdapter();
                    }

                }
            });
        } else {
            // Resets the colour to black so a recycled row from multi-check mode does not stay in
            // the unchecked colour.
            memberName.setTextColor(context.getResources().getColor(R.color.black));
            memberCheck.setVisibility(View.GONE);
        }


    }
}
