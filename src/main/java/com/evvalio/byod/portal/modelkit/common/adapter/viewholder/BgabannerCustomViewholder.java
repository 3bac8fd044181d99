/*
 * Renders the portal's banner row in an AppCustomRecylerAdapter list, using banner settings read
 * from the PortalEnv singleton. When the banner config string is empty, it shows one image from
 * the banner URL, sized to the screen width at the image's own aspect ratio, with an optional tap
 * link. Otherwise it parses the config as a JSON array of objects holding bannerUrl and an
 * optional bannerLink, and feeds them to a BGABanner carousel at a fixed aspect ratio. A tap on
 * either view opens ActivityCordovaWeb with the link as intent data; when a sid parameter is
 * present, its value is rewritten through StringUtil.replaceSid. The screen width is read once in
 * the constructor and used by every height calculation that is posted through the handler.
 */
package com.evvalio.byod.portal.modelkit.common.adapter.viewholder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.evvalio.byod.portal.modelkit.R;
import com.evvalio.byod.portal.modelkit.common.adapter.AppCustomRecylerAdapter;
import com.evvalio.byod.portal.modelkit.other.ActivityCordovaWeb;
import com.evvalio.byod.portal.modelkit.other.ActivityWeb;
import com.evvalio.byod.portal.modellib.model.AppItem;
import com.evvalio.byod.portal.util.PortalEnv;
import com.evvalio.byod.portal.util.StringUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

public class BgabannerCustomViewholder extends RecyclerView.ViewHolder{
    BGABanner bannerView;
    ImageView topImageView;
    private Context mContext;
    AppCustomRecylerAdapter adapter;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the holder, so
     * construction must happen on a thread that has one, normally the main thread.
     */
    Handler handler;
    /**
     * Stays 0 when the context is not an Activity, which makes every banner height computed below
     * 0.
     */
    int screenWidth = 0;

    public BgabannerCustomViewholder(View itemView, Context context, AppCustomRecylerAdapter adapter) {
        super(itemView);
        topImageView = (ImageView) itemView.findViewById(R.id.view_top_bg);
        bannerView = (BGABanner) itemView.findViewById(R.id.banner_guide_content);

        mContext = context;
        this.adapter = adapter;

        handler = new Handler();

        if(mContext instanceof Activity){
            DisplayMetrics mDisplayMetrics = new DisplayMetrics();
            ((Activity)mContext).getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
            screenWidth = mDisplayMetrics.widthPixels;
        }
    }

    /**
     * 加载图片
     */
    private void loadData(BGABanner bannerGuideContent, int number, final List<String> models, final List<String> modelLinks) {
        // Auto-play is on only with two or more images, so a single image stays still instead of
        // cycling to itself.
        bannerGuideContent.setAutoPlayAble(number > 1);
        bannerGuideContent.setAdapter(new BGABanner.Adapter<ImageView, String>() {
            @Override
            public void fillBannerItem(BGABanner banner, ImageView itemView, String model, int position) {
                itemView.setScaleType(ImageView.ScaleType.FIT_XY);

                // DiskCacheStrategy.ALL keeps both the fetched data and the transformed result on
                // disk, so a recycled item that is bound again reuses the cache.
                RequestOptions requestOptions = new RequestOptions()
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL);

                Glide.with(mContext).load(model).apply(requestOptions).into(itemView);
            }
        });
        bannerGuideContent.setDelegate(new BGABanner.Delegate<ImageView, String>() {
            @Override
            public void onBannerItemClick(BGABanner banner, ImageView itemView, String model, int position) {

                // position indexes modelLinks, which bindData fills with one entry per JSON object
                // alongside models, so both lists have the same length; an empty link makes the
                // tap do nothing.
                if (!TextUtils.isEmpty(modelLinks.get(position))) {

                    // Any exception from parsing the link or starting the activity is printed, and
                    // the tap is dropped.
                    try {
                        Intent intent = new Intent();
                        // getQueryParameter returns null when there is no sid parameter, and
                        // throws UnsupportedOperationException for a non-hierarchical URI such as
                        // a mailto: link; the catch below absorbs that.
                        String getPortalId = Uri.parse(modelLinks.get(position)).getQueryParameter("sid");

                        if(getPortalId == null){
                            intent.setData(Uri.parse(modelLinks.get(position)));
                        }else {
                            // Only the value of the "sid" query parameter is replaced.
                            String newurl = StringUtil.replaceSid(modelLinks.get(position));

                            intent.setData(Uri.parse(newurl));
                        }

                        // setClass makes the intent explicit, so the data URI is only a payload
                        // for ActivityCordovaWeb and is not used to pick the target.
                        intent.setClass(mContext, ActivityCordovaWeb.class);


                        intent.putExtra(ActivityWeb.TAG_TITLE, "");

                        intent.putExtra(ActivityWeb.OPEN_BROWSER, false);
                        mContext.startActivity(intent);

                    }catch (Exception e){
                        e.printStackTrace();
                    }


                }
            }
        });
        // Each URL in models is drawn by the adapter above, and a tap on it is resolved by the
        // delegate at the same position.
        bannerGuideContent.setData(models, null);
    }

    public void bindData(AppItem data) {

        // A null or empty config selects single-image mode; anything else is parsed as JSON.
        if(TextUtils.isEmpty(PortalEnv.getInstance().getBannerConfig())){

            // Both visibilities are set on every bind because the holder may be recycled from the
            // carousel mode.
            topImageView.setVisibility(View.VISIBLE);
            bannerView.setVisibility(View.GONE);

            RequestOptions requestOptions = new RequestOptions()
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL);

            // With no banner URL, the image stays visible, nothing is loaded, and its click
            // listener is left as it was.
            if(!TextUtils.isEmpty(PortalEnv.getInstance().getBannerUrl())) {

                    // Loading a Bitmap into a SimpleTarget gives the code the decoded width and
                    // height before the image is shown, which the resize below needs.
                    Glide.with(mContext).asBitmap().load(PortalEnv.getInstance().getBannerUrl()).apply(requestOptions).into(new SimpleTarget<Bitmap>() {

                        @Override
                        public void onResourceReady(final Bitmap resource, Transition<? super Bitmap> transition) {

                            if (topImageView != null && resource != null) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {

                                        int width = resource.getWidth();
                                        int height = resource.getHeight();

                                        // This is the full screen width at the bitmap's aspect
                                        // ratio; for example, screenWidth 1080 and a 750×300
                                        // bitmap give 1080*300/750 = 432 px.
                                        int bannerHeight = screenWidth * height / width;
                                        ViewGroup.LayoutParams layoutParams = topImageView.getLayoutParams();
                                        layoutParams.height = bannerHeight;
                                        topImageView.setLayoutParams(layoutParams);

                                        topImageView.setImageBitmap(resource);

                                    }
                                });
                            }

                        }
                    });

                    // Without a link, the listener is cleared so a recycled holder does not keep
                    // opening an earlier banner's link.
                    if(!TextUtils.isEmpty(PortalEnv.getInstance().getBannerLink())){
                        topImageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                Intent intent = new Intent();
                                // The link is read again from PortalEnv at tap time, so it
                                // reflects the value then rather than at bind time.
                                String getPortalId = Uri.parse(PortalEnv.getInstance().getBannerLink()).getQueryParameter("sid");
                                if (getPortalId == null) {
                                    intent.setData(Uri.parse(PortalEnv.getInstance().getBannerLink()));
                                } else {
                                    String newurl = StringUtil.replaceSid(PortalEnv.getInstance().getBannerLink());
                                    intent.setData(Uri.parse(newurl));
                                }
                                intent.setClass(mContext, ActivityCordovaWeb.class);
                                intent.putExtra(ActivityWeb.TAG_TITLE, "");
                                intent.putExtra(ActivityWeb.OPEN_BROWSER, false);
                                mContext.startActivity(intent);
                            }
                        });
                    }else {
                        topImageView.setOnClickListener(null);
                    }
            }


        }else {


            JSONArray bannerJsonArray = JSON.parseArray(PortalEnv.getInstance().getBannerConfig());

            // A null or empty array returns before any visibility change, leaving both views as
            // the previous bind left them.
            if (bannerJsonArray == null || bannerJsonArray.size() <= 0) {
                return;
            }

            topImageView.setVisibility(View.GONE);

            bannerView.setVisibility(View.VISIBLE);

            handler.post(new Runnable() {
                @Override
                public void run() {

                    int imageWidth = 1080;
                    int imageHeight = 436;
                    // Applies a fixed 1080:436 ratio at screen width with integer division; for
                    // example, screenWidth 720 gives 720*436/1080 = 290 px.
                    int bannerHeight = screenWidth * imageHeight / imageWidth;
                    ViewGroup.LayoutParams layoutParams = bannerView.getLayoutParams();
                    layoutParams.height = bannerHeight;
                    bannerView.setLayoutParams(layoutParams);

                }
            });


            // These are parallel lists: index i of each holds the image URL and the link of the
            // same JSON entry.
            List<String> models = new ArrayList<>();
            List<String> modelLinks = new ArrayList<>();
            for (int i = 0; i < bannerJsonArray.size(); i++) {
                JSONObject jsonItemObject = bannerJsonArray.getJSONObject(i);

                // An entry without bannerUrl adds null here.
                models.add(jsonItemObject.getString("bannerUrl"));

                // A bannerLink key with a null value also yields null, which TextUtils.isEmpty
                // treats like the empty placeholder, so that slide is not clickable.
                if (jsonItemObject.containsKey("bannerLink")) {
                    modelLinks.add(jsonItemObject.getString("bannerLink"));
                } else {
                    modelLinks.add("");
                }

            }

            loadData(bannerView, models.size(), models, modelLinks);

        }
    }


}
