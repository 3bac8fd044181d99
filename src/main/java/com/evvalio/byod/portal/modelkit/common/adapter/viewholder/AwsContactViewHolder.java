/*
 * Binds a ContactBean to one group-member row. The row shows the member's name with an optional
 * part-time suffix, a manager label, an avatar and an online dot. It also shows chat and call
 * buttons, and whether they appear depends on the IM app key, the bean's phone numbers, whether
 * the row is the signed-in user, and the adapter's isTranMode flag. A chat tap opens a private
 * conversation through AwsClient. A call tap either shows a number picker or places a call through
 * PermissionHintUtil. In tran mode, tapping a non-manager row inside AwsGroupMemberListActivity
 * opens showtranDialog, which hands the chosen user id back to that activity and closes it.
 */
package com.evvalio.byod.portal.modelkit.common.adapter.viewholder;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvalio.byod.portal.modelkit.R;
import com.evvalio.byod.portal.modelkit.common.adapter.AwsContactAdapter;
import com.evvalio.byod.portal.modelkit.common.util.OAImageLoader;
import com.evvalio.byod.portal.modelkit.common.util.PermissionHintUtil;
import com.evvalio.byod.portal.modelkit.message.AwsGroupMemberListActivity;
import com.evvalio.byod.portal.modellib.AwsClient;
import com.evvalio.byod.portal.modellib.model.AwsConversationType;
import com.evvalio.byod.portal.util.PortalEnv;
import com.evvalio.byod.portal.util.StringUtil;
import com.evvalio.modules.choosepersonmodule.model.ContactBean;

public class AwsContactViewHolder extends CommonHolder<ContactBean> {
    /**
     * Read on every bind for isTranMode and getManagerId, so each row reflects the adapter's state
     * at bind time rather than at construction.
     */
    AwsContactAdapter adapter;
    public ImageView head;
    public TextView title_name, details, group_title;
    public ImageView right_image, head_dot;
    public LinearLayout sendLay,callLay;
    LinearLayout memberLay;
    Context mContext;
    public TextView sendLine;

    /**
     * Inflates the member row through CommonHolder and looks up the child views once, so bindData
     * only updates them. The context is kept for strings, image loading, dialogs and the activity
     * check in tran mode.
     */
    public AwsContactViewHolder(Context context, ViewGroup parent, AwsContactAdapter adapter) {
        super(context, parent, R.layout.aws_adapter_groupmember);
        head = (ImageView) itemView.findViewById(R.id.department_image);
        title_name = (TextView) itemView.findViewById(R.id.department_name);
        details = (TextView) itemView.findViewById(R.id.department_number);
        group_title = (TextView) itemView.findViewById(R.id.department_catalog);
        right_image = (ImageView) itemView.findViewById(R.id.img_call);
        callLay = (LinearLayout) itemView.findViewById(R.id.img_call_lay);
        sendLay = (LinearLayout) itemView.findViewById(R.id.img_send_lay);
        sendLine = (TextView) itemView.findViewById(R.id.img_send_line);
        head_dot = (ImageView) itemView.findViewById(R.id.department_isonline);
        titleMargin = (FrameLayout) itemView.findViewById(R.id.title_margin);
        titleLine = (FrameLayout) itemView.findViewById(R.id.title_line);
        deptMargin = (FrameLayout) itemView.findViewById(R.id.department_catalog_margin);
        deptLine = (FrameLayout) itemView.findViewById(R.id.department_catalog_line);
        memberLay = (LinearLayout) itemView.findViewById(R.id.member_lay);
        mContext = context;
        this.adapter = adapter;
    }

    FrameLayout titleMargin, titleLine, deptMargin, deptLine;

    /**
     * Asks the user to confirm the given member. Confirming sets result code 2005 on the activity,
     * with the member's user id under the extra "owner", and finishes the activity. Cancelling
     * only dismisses the dialog.
     */
    public void showtranDialog(final Activity context, final ContactBean bean) {
        // A Handler made with no looper argument uses the calling thread's looper, so building the
        // dialog waits until the current message has been handled.
        Handler mHandler = new Handler();
        mHandler.post(
                new Runnable() {
                    @Override
                    public void run() {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        // The dialog is not cancelable, so the user has to press one of its two
                        // buttons.
                        builder.setCancelable(false);
                        builder.setTitle(context.getString(R.string.dialog_tip));
                        builder.setMessage(context.getString(R.string.tran_group1_tips) + bean.getUserName() + "?");
                        builder.setPositiveButton(context.getString(R.string.dialog_ok),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent();
                                        intent.putExtra("owner",bean.getUserId());
                                        context.setResult(2005,intent);
                                       context.finish();
                                    }
                                }
                        );
                        builder.setNegativeButton(context.getString(R.string.mis_permission_dialog_go_cancel1),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                        // The dialog is skipped while the activity is finishing, so no dialog
                        // window is attached to an activity that is going away.
                        if (!context.isFinishing())
                            builder.show();
                    }
                }
        );
    }

    @Override
    public void bindData(final ContactBean bean) {
        boolean isShowIM = false;
        boolean isShowPhone = false;
        // The chat button appears only when an IM app key is configured and the row is not the
        // signed-in user, so no chat button shows on one's own row.
        if (!TextUtils.isEmpty(PortalEnv.getInstance().getRongImAppKey()) && !PortalEnv.getInstance().getUser().getUid().equals(bean.getUserId())  ) { // 没有融云Key则不显示聊天按钮
            isShowIM = true;
            sendLay.setVisibility(View.VISIBLE);
            // The bean is stored in the view's tag and read back on click, so a tap always uses
            // the bean from the latest bind of this reused row.
            sendLay.setTag(bean);
            sendLay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ContactBean bean = (ContactBean) v.getTag();
                    AwsClient.startAwsConversation(mContext, bean.getUserId(), bean.getUserName(), AwsConversationType.RONG_CONVERSION_PRIVATE);
                }
            });
        } else {
            sendLay.setVisibility(View.GONE);
        }
        // Tran mode hides chat after the check above, so isShowIM can still be true at this point.
        if (adapter.isTranMode()){
            sendLay.setVisibility(View.GONE);
        }
        // A number counts only if it is non-null and non-empty. For example, an empty mobile with
        // an office tel of "123" still shows the call button.
        if ((bean.getMobile() != null && bean.getMobile().length() > 0)
                || (bean.getOfficeTel() != null && bean.getOfficeTel().length() > 0)) {
            isShowPhone = true;
            callLay.setVisibility(View.VISIBLE);
            right_image.setVisibility(View.VISIBLE);
            callLay.setTag(bean);
            callLay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ContactBean bean = (ContactBean) v.getTag();
                    // Trace of the branches: with both numbers present, a picker lists the mobile
                    // first and the office tel second. With only a mobile, the inner test fails
                    // and the mobile is called directly. With only an office tel, the outer test
                    // fails and the office tel is called. This listener is attached only when at
                    // least one number exists.
                    if ((bean.getMobile() != null && bean.getMobile().length() != 0)
                            || (bean.getOfficeTel() == null || bean.getOfficeTel().length() <= 0)) {
                        if ((bean.getOfficeTel() != null && bean.getOfficeTel().length() != 0)
                                || (bean.getMobile() == null || bean.getMobile().length() <= 0)) {
                            final String[] items = new String[]{bean.getMobile(), bean.getOfficeTel()};
                            new AlertDialog.Builder(mContext).setTitle(R.string.portal_contact_call)
                                    .setItems(items, new DialogInterface.OnClickListener() {

                                        public void onClick(DialogInterface dialog, int which) {
                                            // which is the index into items, so 0 is the mobile
                                            // and 1 is the office tel.
                                            PermissionHintUtil.requestPerssion(items[which],mContext);
                                        }

                                    }).setNegativeButton(R.string.mis_permission_dialog_go_cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                }
                            }).create().show();

                        } else {
                            PermissionHintUtil.requestPerssion(bean.getMobile(),mContext);
                        }
                    } else {
                        PermissionHintUtil.requestPerssion(bean.getOfficeTel(),mContext);
                    }
                }
            });
        } else {
            right_image.setVisibility(View.GONE);
            callLay.setVisibility(View.GONE);
        }
        // The divider is hidden only when both chat and call were judged visible. These flags are
        // set before the own-row and tran-mode overrides below, so they can differ from the final
        // visibility.
        if((isShowIM&&isShowPhone))  {
            sendLine.setVisibility(View.GONE);
        } else {
            sendLine.setVisibility(View.VISIBLE);
        }
        // The signed-in user's own row never shows the call button, whatever the numbers say.
        if (PortalEnv.getInstance().getUser().getUid().equals(bean.getUserId())){
            callLay.setVisibility(View.GONE);
        }
        if (adapter.isTranMode()) {
            right_image.setVisibility(View.GONE);
            callLay.setVisibility(View.GONE);
        }
        // Part-time members get a suffix string resource appended to their name.
        if (bean.isPartTime()) {
            title_name.setText(bean.getUserName() + mContext.getString(R.string.contact_parttime));
        } else {
            title_name.setText(bean.getUserName());
        }

        // The manager label is written only for the manager's row and cleared first, so a recycled
        // view does not keep it on another member.
        details.setText("");
        // An empty manager id means no row gets the manager label.
        if(!TextUtils.isEmpty(adapter.getManagerId())){
            if(adapter.getManagerId().equals(bean.getUserId()))
                details.setText(mContext.getResources().getString(R.string.aws_manager));
        }
        OAImageLoader.getInstance().loadImageWithRoundFrame(mContext,
                com.evvalio.modules.choosepersonmodule.util.StringUtil.imageUrlFormat(bean), head);
        // This row type always hides the department heading and its separator views.
        group_title.setVisibility(View.GONE);
        deptMargin.setVisibility(View.GONE);
        deptLine.setVisibility(View.GONE);
        head_dot.setVisibility(View.VISIBLE);
        // Only the exact string "false" shows the offline icon. Any other value, such as "true" or
        // "", shows the online icon.
        if (bean.getIsOnline().equals("false")) {
            head_dot.setImageResource(R.drawable.ic_offline);
        } else {
            head_dot.setImageResource(R.drawable.ic_online);
        }
        // In tran mode a row tap leads to showtranDialog, but only when the context is
        // AwsGroupMemberListActivity and the member is not the adapter's manager id.
        if(adapter.isTranMode()){
            memberLay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mContext instanceof AwsGroupMemberListActivity){
                        if(!adapter.getManagerId().equals(bean.getUserId()))
                            showtranDialog((AwsGroupMemberListActivity)mContext, bean);
                    }
                }
            });
        } else {
            // The listener is cleared so a reused row does not keep a tran-mode tap handler once
            // tran mode is off.
            memberLay.setOnClickListener(null);
        }
    }
}
