/*
 * Wraps a private Dialog subclass that shows a spinner, with an optional detail line, pinned to
 * the top of the screen. create builds the dialog at once, but setCancellable and setDetailLabel
 * only store values that ProgressDialog.onCreate reads when the dialog is first shown, so they
 * must be called before the first show. show, dismiss and updateDetailLabel each check the showing
 * state first, so repeated or early calls do nothing.
 */
package com.evvalio.byod.portal.modelkit.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evvalio.byod.portal.modelkit.R;

public class LoadingDialog {
    private String detailLabel;
    private boolean mCancellable;
    private ProgressDialog mProgressDialog;


    private LoadingDialog(Context context) {
        mProgressDialog = new ProgressDialog(context);
    }

    public static LoadingDialog create(Context context) {
        return new LoadingDialog(context);
    }


    private boolean isActivityDestroy(Activity activity) {

        // Activity.isDestroyed exists only from API 17 (JELLY_BEAN_MR1), so older versions rely on
        // isFinishing alone.
        return activity == null || activity.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed());
    }

    public void dismiss() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            // The dialog's own context wraps the one passed to create, so unwrapping the base
            // context recovers the Activity it was created for.
            Context context = ((ContextWrapper) mProgressDialog.getContext()).getBaseContext();

            if (context instanceof Activity) {
                // When the owning activity is finishing or destroyed, no dismiss call is made.
                if (!isActivityDestroy((Activity) context)) {
                    mProgressDialog.dismiss();
                }
            }else
            {
                mProgressDialog.dismiss();
            }



        }
    }

    public boolean isShowing() {
        return mProgressDialog != null && mProgressDialog.isShowing();
    }

    public LoadingDialog setCancellable(boolean cancellable) {
        this.mCancellable = cancellable;
        return this;
    }

    public LoadingDialog setDetailLabel(String detailLabel) {
        this.detailLabel = detailLabel;
        return this;
    }

    public LoadingDialog show() {
        // Skips show while already visible, so calling show twice does not re-show the window.
        if (this.mProgressDialog != null && !isShowing()) {
            this.mProgressDialog.show();
        }
        return this;
    }

    public void updateDetailLabel(String text) {
        if (this.mProgressDialog != null && this.mProgressDialog.isShowing()) {
            this.mProgressDialog.updateText(text);
        }
    }

    /**
     * Inner, not static, so it can read the outer detailLabel and mCancellable when it is created.
     */
    private class ProgressDialog extends Dialog {
        private TextView textView;

        ProgressDialog(Context context) {
            super(context);
        }

        private void initViews() {
            ((FrameLayout) findViewById(R.id.aws_container)).addView(new SpinView(getContext()), new ViewGroup.LayoutParams(-2, -2));
            // textView is only looked up when a label was set, so with no label updateText, and
            // therefore updateDetailLabel, has no effect.
            if (LoadingDialog.this.detailLabel != null) {
                this.textView = (TextView) findViewById(R.id.aws_details_label);
                this.textView.setVisibility(View.VISIBLE);
                this.textView.setText(LoadingDialog.this.detailLabel);
            }
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.aws_loading_topdialog);
            Window window = getWindow();
            // A fully transparent background, so only the layout's own drawing is visible.
            window.setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setGravity(Gravity.TOP);
            setCanceledOnTouchOutside(false);
            // Read once here, so changing mCancellable after the first show does not reach the
            // dialog.
            setCancelable(LoadingDialog.this.mCancellable);
            initViews();
        }

        @Override
        public void show() {
            // The size is set after super.show: -1 (MATCH_PARENT) width and -2 (WRAP_CONTENT)
            // height give a full-width bar; the padding values are raw pixels.
            super.show();
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.width = -1;
            lp.height = -2;
            getWindow().getDecorView().setPadding(30, 60, 30, 0);
            getWindow().setAttributes(lp);
        }

        void updateText(String text) {
            if (this.textView != null) {
                this.textView.setText(text);
            }
        }
    }
}
