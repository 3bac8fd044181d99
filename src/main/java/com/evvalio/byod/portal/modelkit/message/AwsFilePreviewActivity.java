/*
 * Restyles the file-preview screen that its base class builds. After the base onCreate, it
 * recolours the container, swaps and resizes the cancel button, and thins the download progress
 * bar. It also installs a custom toolbar whose title is the previewed file's name and whose back
 * arrow closes the screen.
 */
package com.evvalio.byod.portal.modelkit.message;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evvalio.byod.portal.modelkit.R;

import io.rong.imkit.RongBaseActivity;
import io.rong.message.MediaMessageContent;

public class AwsFilePreviewActivity extends AwsBaseFilePreviewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs first so that the views looked up below already exist; each lookup is used without
        // a null check.
        super.onCreate(savedInstanceState);

        LinearLayout layout = (LinearLayout) findViewById(R.id.rc_ac_layout_preview_container);
        layout.setBackgroundColor(getResources().getColor(android.R.color.white));

        ImageView imageView = (ImageView) findViewById(R.id.rc_btn_cancel);
        imageView.setImageResource(R.drawable.aws_file_download_cancel);
        // The cancel icon is fixed to a square of the aws_dimen_size_19 dimension, truncated to
        // whole pixels by the int casts, with only a right-hand margin.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.aws_dimen_size_19), (int) getResources().getDimension(R.dimen.aws_dimen_size_19));
        params.setMargins((int) getResources().getDimension(R.dimen.aws_dimen_size_0), (int) getResources().getDimension(R.dimen.aws_dimen_size_0),
                (int) getResources().getDimension(R.dimen.aws_dimen_size_5), (int) getResources().getDimension(R.dimen.aws_dimen_size_0));
        imageView.setLayoutParams(params);

        ProgressBar progressBar = (ProgressBar)findViewById(R.id.rc_ac_pb_download_progress);
        // Converts 2dp to pixels, rounding to the nearest pixel: at density 3.0 this is 6.0 + 0.5
        // = 6.5, which the cast turns into 6.
        float px =  2 * (getResources().getDisplayMetrics().density) + 0.5f;
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, (int)px);
        params2.setMargins((int) getResources().getDimension(R.dimen.aws_dimen_size_0), (int) getResources().getDimension(R.dimen.aws_dimen_size_0),
                (int) getResources().getDimension(R.dimen.aws_dimen_size_0), (int) getResources().getDimension(R.dimen.aws_dimen_size_0));
        params2.gravity = Gravity.CENTER_VERTICAL;
        // Weight 1 lets the bar take the parent LinearLayout's leftover space along its
        // orientation.
        params2.weight = 1;
        progressBar.setLayoutParams(params2);

    }

    /**
     * 设置顶部标题栏

     * @see RongBaseActivity#onCreateActionbar(RongBaseActivity.ActionBar)
     */
    @Override
    protected void onCreateActionbar(RongBaseActivity.ActionBar actionBar) {
        View v = actionBar.setActionBar(R.layout.view_custom_toolbarwithline);
        Toolbar toolbar = (Toolbar) v.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back1);
        // The title is looked up on the activity, not on v. mFileMessage comes from the base
        // class, and when it is null the title is left unchanged.
        TextView title = (TextView) findViewById(R.id.common_title);
        MediaMessageContent fileMessage = mFileMessage;
        if(fileMessage != null) {
            title.setText(fileMessage.getName());
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
