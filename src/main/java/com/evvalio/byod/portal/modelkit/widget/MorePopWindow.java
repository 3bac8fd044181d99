/*
 * Builds a drop-down menu popup with a chat entry and a QR-scan entry. Each entry starts an
 * activity for a result on the given Activity and then closes the popup. The chat entry is visible
 * only when PortalEnv has a non-empty RongIM app key. Before starting MulSelectAwsActivity, it
 * copies the domain, session id and current user from PortalEnv into the PlatformInfo singleton.
 * showPopupWindow opens or closes the popup under an anchor view.
 */
package com.evvalio.byod.portal.modelkit.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.evvalio.byod.portal.modelkit.R;
import com.evvalio.modules.choosepersonmodule.ui.activity.MulSelectAwsActivity;
import com.evvalio.byod.portal.modelkit.setting.CaptureActivity3;
import com.evvalio.byod.portal.util.PortalEnv;
import com.evvalio.modules.choosepersonmodule.util.PlatformInfo;

import java.util.ArrayList;

/**
 * 类描述：更多功能 popupwindow
 */
public class MorePopWindow extends PopupWindow {
    /**
     * Request code used when starting CaptureActivity3, so the scan result reaches the Activity's
     * onActivityResult with this value.
     */
    public static final int SCANNIN_QRREQUEST_CODE = 1024;//二维码

    /**
     * The popup's own view is inflated with no parent, because PopupWindow supplies the window it
     * lives in.
     */
    @SuppressLint("InflateParams")
    public MorePopWindow(final Activity context) {
        View view = ((LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popupwindow_conversion, null);
        setContentView(view);

        // 设置弹出窗体的尺寸
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();
        // The leading zero makes this an octal literal whose value is 0, which as a color is fully
        // transparent.
        ColorDrawable dw = new ColorDrawable(0000000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.AnimationPreview);

        // 发起聊天入口，仅在配置了即时通讯 AppKey 时显示
        RelativeLayout optChat = (RelativeLayout) view.findViewById(R.id.opt_chat);
        // The divider shares the chat entry's visibility, so no separator line is left when the
        // entry is removed.
        FrameLayout diverChat = (FrameLayout) view.findViewById(R.id.diver_chat);
        if(!TextUtils.isEmpty(PortalEnv.getInstance().getRongImAppKey())){
            optChat.setVisibility(View.VISIBLE);
            diverChat.setVisibility(View.VISIBLE);
        }else{
            optChat.setVisibility(View.GONE);
            diverChat.setVisibility(View.GONE);
        }
        RelativeLayout optQr = (RelativeLayout) view.findViewById(R.id.opt_qr);
        optChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // PlatformInfo is filled with the current domain, session id, user id and user
                // name just before MulSelectAwsActivity starts.
                PlatformInfo.getInstance().setDomain(PortalEnv.getInstance().getDomain(context));
                PlatformInfo.getInstance().setToken(PortalEnv.getInstance().getSid());
                PlatformInfo.getInstance().setUid(PortalEnv.getInstance().getUser().getUid());
                PlatformInfo.getInstance().setUname(PortalEnv.getInstance().getUser().getUserName());
                Intent it = new Intent();
                // Passes a one-element list with the current user's id as disSelectBean, and the
                // menu_add_message string as title.
                ArrayList<String> selectId = new ArrayList<String>();
                selectId.add(PortalEnv.getInstance().getUser().getUid());
                it.putStringArrayListExtra("disSelectBean", selectId);
                it.putExtra("title", context.getString(R.string.menu_add_message));
                it.setClass(context, MulSelectAwsActivity.class);
                // The result returns to the hosting Activity with request code 1004. The popup is
                // dismissed right after the launch.
                context.startActivityForResult(it, 1004);
                dismiss();
            }
        });
        optQr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the scanner for a result, using SCANNIN_QRREQUEST_CODE so the caller can
                // tell its result apart, then closes the popup.
                Intent it = new Intent(context,CaptureActivity3.class);
                context.startActivityForResult(it,SCANNIN_QRREQUEST_CODE);
                dismiss();
            }
        });
    }

    /**
     * 显示或关闭popupWindow
     */
    public void showPopupWindow(final View v) {
        // Acts as a toggle. If hidden, it opens directly below v with zero offset. A call while it
        // is showing dismisses it instead.
        if (!this.isShowing()) {
            showAsDropDown(v, 0, 0);
        } else {
            dismiss();
        }
    }
}
