/*
 * Binds one public service into a list row, showing its name, its description and a round logo or
 * a default group image. Tapping the row opens a conversation with that service through AwsClient,
 * using the service id and name with the public-service conversation type.
 */
package com.evvalio.byod.portal.modelkit.common.adapter.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalio.byod.portal.modelkit.R;
import com.evvalio.byod.portal.modelkit.common.adapter.PSListRecAdapter;
import com.evvalio.byod.portal.modelkit.common.util.OAImageLoader;
import com.evvalio.byod.portal.modellib.AwsClient;
import com.evvalio.byod.portal.modellib.model.AwsConversationType;
import com.evvalio.byod.portal.modellib.model.PSModel;
import com.evvalio.byod.portal.util.StringUtil;

/**
 *
 *  单个公众服务
 */
public class PubViewHolder extends CommonHolder<PSModel> {


    /**
     * These field initializers run after the CommonHolder constructor returns, so itemView is
     * already set.
     */
    RelativeLayout serviceLay = (RelativeLayout) itemView.findViewById(R.id.service_rel);

    TextView mName = (TextView) itemView.findViewById(R.id.group_adaper_name);

    ImageView mImageView = (ImageView) itemView.findViewById(R.id.group_adapter_img);

    TextView mInfo = (TextView) itemView.findViewById(R.id.group_info);

    PSListRecAdapter  adapter;

    private Context mContext;



    public PubViewHolder(Context context, ViewGroup parent, PSListRecAdapter adapter) {
        super(context, parent, R.layout.item_service);

        this.mContext = context;
        this.adapter = adapter;
    }


    @Override
    public void bindData(final PSModel model) {
        // The model must not be null, because its getters are called without a check.
        mName.setText(model.getName());

        // An empty or null description sets "" explicitly, so a recycled row does not keep text
        // from an earlier service.
        if(!TextUtils.isEmpty(model.getDescription()))
        {
            mInfo.setText(model.getDescription());
        }else
        {
            mInfo.setText("");
        }


        // A non-empty getAppLogo selects the image-loader path, which loads the formatted
        // getAppMobileLogo URL; otherwise the default group drawable is set.
        if(!TextUtils.isEmpty(model.getAppLogo())){
            OAImageLoader.getInstance().loadImageWithRoundFrame(mContext, StringUtil.imageUrlFormat(model.getAppMobileLogo()), mImageView);
        }else
        {
           mImageView.setImageResource(R.drawable.ic_corner_group);
        }

        serviceLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The conversation is keyed by the service's public-service id and titled with its
                // name.
                AwsClient.startAwsConversation(mContext,model.getPublicServiceId(),model.getName(), AwsConversationType.RONG_APP_PUBLIC_SERVICE);

            }
        });
    }
}
