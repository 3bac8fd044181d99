/*
 * Fills the fixed "more" tile of the app grid. It shows an image icon that carries an unread dot
 * when apps have been published since the list was last read. A tap posts the bound item on the
 * default EventBus. The long-press behaviour is chosen from the work-tab preference. The holder
 * also has views for a font icon and a dot badge; bindData hides these on every bind, so this tile
 * always uses the image icon.
 */
package com.evvalio.byod.portal.modelkit.common.adapter.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evvalio.byod.portal.modelkit.R;
import com.evvalio.byod.portal.modelkit.application.MyApplication;
import com.evvalio.byod.portal.modelkit.common.adapter.AppRecylerAdapter;
import com.evvalio.byod.portal.modelkit.common.util.PixelUtil;
import com.evvalio.byod.portal.modellib.common.LocalAppManager;
import com.evvalio.byod.portal.modellib.eventbus.event.MessageStringEvent;
import com.evvalio.byod.portal.modellib.model.AppItem;
import com.evvalio.byod.portal.util.PortalEnv;
import com.evvalio.byod.portal.util.PreferenceHelper;
import com.flyco.roundview.RoundTextView;

import org.greenrobot.eventbus.EventBus;

public class MoreViewholder extends RecyclerView.ViewHolder {

    FrameLayout applay;

    ImageView icon;

    ProgressBar progressBar;

    TextView label;

    ImageView iconDelete;

    /**
     * Text badge over the tile; hidden on every bind.
     */
    RoundTextView redLay;//文字角标
    // icon字体
    private TextView iconfontTextview;
    /**
     * The font-icon layouts below are kept GONE by bindData so that only the image icon path is
     * visible.
     */
    private LinearLayout iconfontLay;//文字icon
    private LinearLayout iconfontAlllay;
    FrameLayout iconAllLay;
    private FrameLayout iconfontFrameAlllay;
    /**
     * Dot badge used by the font-icon layout; hidden on every bind.
     */
    RoundTextView iconRedLay;//小红点

    private Context context;
    AppRecylerAdapter adapter;

    /**
     * Looks up all child views once, including the font-icon layouts that bindData hides each
     * time.
     */
    public MoreViewholder(View v, Context context, AppRecylerAdapter adapter) {

        super(v);

        applay = (FrameLayout) v.findViewById(R.id.app_lay);

        icon = (ImageView) v.findViewById(R.id.imgApp);
        progressBar = (ProgressBar) v.findViewById(R.id.progressDownloading);
        label = (TextView) v.findViewById(R.id.lblAppName);
        iconDelete = (ImageView) v.findViewById(R.id.imgDelete);
        redLay = (RoundTextView) v.findViewById(R.id.rtv_msg_tip);
        //icon字体布局
        iconfontTextview = (TextView) v.findViewById(R.id.iconfont);

        iconfontLay = (LinearLayout) v.findViewById(R.id.iconfont_lay);
        iconfontAlllay = (LinearLayout) v.findViewById(R.id.iconfont_alllay);
        iconAllLay = (FrameLayout) v.findViewById(R.id.icon_img_lay);
        iconfontFrameAlllay = (FrameLayout) v.findViewById(R.id.iconfont_frame_alllay);
        iconRedLay = (RoundTextView) v.findViewById(R.id.dotimg_rtv_msg_tip);

        this.context = context;
        this.adapter = adapter;
    }

    public void bindData(final AppItem item) {

        // A holder may be recycled from another tile, so every badge and icon layout is reset to
        // the image-icon state before anything is drawn.
        iconDelete.setVisibility(View.INVISIBLE);
        redLay.setVisibility(View.GONE);
        iconfontAlllay.setVisibility(View.GONE);
        icon.setVisibility(View.VISIBLE);
        iconfontFrameAlllay.setVisibility(View.GONE);
        iconRedLay.setVisibility(View.GONE);
        iconAllLay.setVisibility(View.VISIBLE);
        // On a tablet the icon and its enclosing frame both become 55dp high by 60dp wide, so the
        // frame matches the enlarged image, and the label is set to 14sp.
        if (PortalEnv.getInstance().getDevice().isTable()) {
            ViewGroup.LayoutParams lp = icon.getLayoutParams();
            lp.height = PixelUtil.dip2px(context, 55);
            lp.width = PixelUtil.dip2px(context, 60);
            icon.setLayoutParams(lp);

            ViewGroup.LayoutParams lpAll = iconAllLay.getLayoutParams();
            lpAll.height = PixelUtil.dip2px(context, 55);
            lpAll.width = PixelUtil.dip2px(context, 60);
            iconAllLay.setLayoutParams(lpAll);
            label.setTextSize(14f);
        }


//        根据是否有未读应用显示红点
        if (PreferenceHelper.getLatestReadApplist(MyApplication.getInstance()) < PreferenceHelper.getLatestAppPublishTime(MyApplication.getInstance())) {
            icon.setImageResource(R.drawable.app_more_dot);

        } else {
            icon.setImageResource(R.drawable.app_more);
        }

        label.setTag("text");
        label.setText(R.string.action_settings);
        progressBar.setVisibility(View.INVISIBLE);

        // The tap event carries the name "AppFragmenMoreClick", the action string and the item,
        // and it is delivered to subscribers of the default EventBus.
        applay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //通过EventBus传递消息事件
                MessageStringEvent event = new MessageStringEvent("AppFragmenMoreClick");
                event.setAction("com.evvalio.byod.portal.app.fragment.click.action");
                event.setEventObject(item);
                EventBus.getDefault().post(event);
            }
        });

        // A work-tab value of "2" removes the long-click listener. Any other value installs one
        // that returns true, consuming the long press with no other effect.
        if (PreferenceHelper.getWorktab(MyApplication.getInstance()).equals("2")) {
            applay.setOnLongClickListener(null);
        } else {
            //长按事件
            applay.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {


                    return true;
                }
            });
        }


    }


    /**
     * 是否可编辑
     *
     * @param item 应用内容
     */
    public boolean isEditable(AppItem item) {
        // Returns true for any item that LocalAppManager does not treat as a recommended app.
        return !LocalAppManager.getInstance().isRecommendApp(item);
    }
}
