/*
 * Binds an AwsFile (one app's cached files with their total size) to a file-manager row. Taps
 * become AwsFileClickEvent posts on the default EventBus instead of being handled here. The label
 * and icon come from one of three sources: a fixed H5-cache label, this app's own name and logo
 * when the entry's app id equals the package name, or the entry's own name and icon URL.
 * AwsFileAdapter's select mode decides whether the checkbox shows and which event actions are
 * posted.
 */
package com.evvalio.byod.portal.modelkit.common.adapter.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalio.byod.portal.modelkit.R;
import com.evvalio.byod.portal.modelkit.common.adapter.AwsFileAdapter;
import com.evvalio.byod.portal.modelkit.common.util.AwsFileManagerUtils;
import com.evvalio.byod.portal.modelkit.common.util.PortalImageLoader;
import com.evvalio.byod.portal.modellib.eventbus.event.AwsFileClickEvent;
import com.evvalio.byod.portal.modellib.model.AwsFile;

import io.rong.imkit.widget.AsyncImageView;

import org.greenrobot.eventbus.EventBus;

public class AwsFileViewHolder extends CommonHolder<AwsFile> {
    /**
     * Read on every bind for isSelectMode and getSelectModels.
     */
    AwsFileAdapter adapter;
    RelativeLayout fileLay;
    LinearLayout checkLay;
    CheckBox fileCheck;
    AsyncImageView headLay;
    TextView nameText;
    TextView detailText;
    private Context mContext;

    /**
     * Inflates the shared file-manager row layout and looks up its child views once, so bindData
     * only updates them.
     */
    public AwsFileViewHolder(Context context, ViewGroup parent, AwsFileAdapter adapter) {
        super(context, parent, R.layout.aws_filemanager_list_item);
        fileLay = (RelativeLayout) itemView.findViewById(R.id.file_lay);
        checkLay = (LinearLayout) itemView.findViewById(R.id.ll_file_check);
        fileCheck = (CheckBox) itemView.findViewById(R.id.file_check);
        headLay = (AsyncImageView) itemView.findViewById(R.id.aws_portrait);
        nameText = (TextView) itemView.findViewById(R.id.aws_title);
        detailText = (TextView) itemView.findViewById(R.id.aws_detail);
        mContext = context;
        this.adapter = adapter;
    }

    @Override
    public void bindData(final AwsFile model) {
        if(model.isH5Cache()){
            nameText.setText(mContext.getText(R.string.portal_h5_cache));
            headLay.setImageResource(R.drawable.aws_ic_file);
        }else{
            // An entry owned by this app is shown with the app's own name and logo instead of a
            // loaded icon.
            if(model.getAppId().equals(mContext.getPackageName())){
                nameText.setText(mContext.getText(R.string.app_name));
                headLay.setImageResource(R.drawable.ic_aws_logo);
            }else{
                // A missing app name shows blank text, so a reused row does not keep the previous
                // row's name.
                nameText.setText(!TextUtils.isEmpty(model.getAppName())?model.getAppName():"");
                PortalImageLoader.getInstance().displayImage(getContext(), model.getAppIcon(), headLay);
            }


        }
        // The total size is turned into display text by AwsFileManagerUtils.convertFileSize.
        detailText.setText(AwsFileManagerUtils.convertFileSize(model.getTotalSize()));
        if (adapter.isSelectMode()) {
            checkLay.setVisibility(View.VISIBLE);
            // The checked state comes from the adapter's selection, matched with contains and
            // therefore equals on AwsFile. The click handler never changes the checkbox itself;
            // the box is updated only when the row is bound again.
            if (adapter.getSelectModels().contains(model)) {
                fileCheck.setChecked(true);
            } else {
                fileCheck.setChecked(false);
            }
            fileLay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Action strings are the only thing in the posted event that separates select
                    // taps, plain taps and long presses. The model captured at this bind travels
                    // as the event object.
                    AwsFileClickEvent clickEvent = new AwsFileClickEvent("FileAppCacheSelectClick");
                    clickEvent.setAction("FileAppCacheSelectClick");
                    clickEvent.setEventObject(model);
                    EventBus.getDefault().post(clickEvent);
                }
            });
            // Long press is disabled in select mode, which also removes a normal-mode handler a
            // reused row may still carry.
            fileLay.setOnLongClickListener(null);
        } else {
            checkLay.setVisibility(View.GONE);
            fileLay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AwsFileClickEvent clickEvent = new AwsFileClickEvent("FileAppCacheClick");
                    clickEvent.setAction("FileAppCacheClick");
                    clickEvent.setEventObject(model);
                    EventBus.getDefault().post(clickEvent);
                }
            });
            fileLay.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    AwsFileClickEvent clickEvent = new AwsFileClickEvent("FileAppCacheLongClick");
                    clickEvent.setAction("FileAppCacheLongClick");
                    clickEvent.setEventObject(model);
                    EventBus.getDefault().post(clickEvent);
                    // Returning true consumes the long press, so no normal click follows it.
                    return true;
                }
            });
        }
    }
}
